/*
 * Holds a local application's identity and the server address and port, which the constructor
 * validates and reads once. conectarTransacao copies that state into the shared ISDAplic and opens
 * an ISDINSConexao to a remote application. consultarStatus opens its own socket instead, sends
 * one fixed 22-byte status request and decodes the 4-byte reply into an ISDStatus.
 */
package isdd.instantaneo;

import isdd.interno.ISDApi;
import isdd.interno.ISDAplic;
import isdd.interno.ISDIPAddress;
import isdd.interno.ISDServidor;
import isdd.util.ISDException;
import isdd.util.ISDInfoServidor;
import isdd.util.ISDStatus;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

public class ISDINS implements IISDINS {

  static final byte ZERAR = 0;
  static final byte S_STATUS = 6;
  static final byte R_STATUS = (byte) 134;
  /**
   * The length field leaves out the 4-byte length int itself: request byte, protocol byte, return
   * int and text-size int make 10.
   */
  static final byte TAMHEADER = 10;

  private short m_shtPortaServ = 0;
  private int m_intIPServ = 0;
  private String m_strIPServ;
  private String m_strUser;
  private String m_strComputerName;
  private int m_intCodJuncao;
  private String m_strAplicLocal;
  private byte m_byServico;
  private ISDAplic m_objIsdaplic = new ISDAplic();
  private ISDInfoServidor m_objIsdinfo = new ISDInfoServidor();
  private ISDServidor m_objServidorISD;
  private ISDApi m_objIsdapi;
  /**
   * Zero bytes copied into requests to pad the location field to 8 bytes; no more than the first 8
   * are ever written.
   */
  private byte[] m_abyZeros = new byte[50];

  protected ISDINS(String strNomeAplic,
                   int iServico)
      throws ISDException {
    Arrays.fill(m_abyZeros, ZERAR);
    m_objServidorISD = new ISDServidor(iServico);
    m_objIsdapi = new ISDApi();
    m_objIsdapi.leArqConfiguracao();
    // The name must have 1 to 8 characters; a null or empty name raises code 38 and a longer one
    // raises code 40.
    if (strNomeAplic == null || strNomeAplic.length() == 0) {
      throw new ISDException("",
                             "ISDINS.ISDINS",
                             38, 0);
    }
    if (strNomeAplic.length() > 8) {
      throw new ISDException("",
                             "ISDINS.ISDINS",
                             40, 0);
    }
    // Accepted services are 4, the default, or 6 through 32; for example 5, 0 or 33 raise code 42.
    if (iServico != 4) {
      if (iServico < 6 || iServico > 32) {
        throw new ISDException("",
                               "ISDINS.ISDINS",
                               42, 0);
      }
    }
    m_intIPServ = m_objServidorISD.getIPServISD();
    m_strIPServ = ISDIPAddress.iptoString(m_intIPServ);
    m_shtPortaServ = m_objServidorISD.getPortServISD();
    m_intCodJuncao = m_objIsdapi.getDepartmentCode();
    m_strUser = m_objIsdapi.getUsuario();
    m_strComputerName = m_objIsdapi.getComputerName();
    m_strAplicLocal = strNomeAplic;
    // The byte cast keeps the value unchanged because every accepted service is at most 32.
    m_byServico = (byte) iServico;
  }

  protected ISDINS(String strNomeAplic) throws ISDException {
    this(strNomeAplic, 4);
  }

  public IISDINSConexao conectarTransacao(String strRemApl)
      throws ISDException {
    return conectarTransacao(strRemApl, null);
  }

  public IISDINSConexao conectarTransacao(String strRemApl, String strLocalizacao)
      throws ISDException {
    if (strRemApl == null || strRemApl.length() == 0) {
      throw new ISDException("",
                             "ISDINS.ISDINSConexao",
                             38, 0);
    }
    // The remote name allows up to 4 characters and the location up to 8; a null location skips
    // its check.
    if (strRemApl.length() > 4 || (strLocalizacao != null && strLocalizacao.length() > 8)) {
      throw new ISDException("",
                             "ISDINS.ISDINSConexao",
                             40, 0);
    }
    // Space-padding and then truncating fixes the name at 4 characters, so "AB" becomes "AB  ".
    strRemApl = strRemApl + "   ";
    strRemApl = strRemApl.substring(0, 4);
    // The same ISDAplic instance is overwritten on each call and then handed, with the shared
    // ISDInfoServidor, to the new connection.
    m_objIsdaplic.setIP_ISDServ(m_intIPServ);
    m_objIsdaplic.setPortISDServ(m_shtPortaServ);
    m_objIsdaplic.setAplicLocal(m_strAplicLocal);
    m_objIsdaplic.setProgLocal( "programa_java" );
    m_objIsdaplic.setCodJuncao(m_intCodJuncao);
    m_objIsdaplic.setServico(m_byServico);
    m_objIsdaplic.setAplic(0);
    m_objIsdaplic.setUser(m_strUser);
    m_objIsdaplic.setTerminal(m_strComputerName);
    m_objIsdaplic.setBULS(0);

    ISDINSConexao objInsConn = new ISDINSConexao(strRemApl, strLocalizacao, m_objIsdaplic, m_objIsdinfo);
    return objInsConn;
  }

  public ISDStatus consultarStatus() throws ISDException {
    return consultarStatus(null);
  }

  public ISDStatus consultarStatus(String strLocalizacao)
      throws ISDException {
    ISDStatus objStatus = new ISDStatus();
    ByteArrayOutputStream baosGravarDados = new ByteArrayOutputStream(22);

    if( strLocalizacao != null && strLocalizacao.length() > 8 ) {
      throw new ISDException( "", "ISDINS.consultarStatus", 40, 0 );
    }

    byte bySolicitacao = S_STATUS;
    byte byProtocolo = m_byServico;
    int iRetorno = 0;
    int iTamTexto = 8;
    // The value is 18 here: the 10 header bytes after the length int plus 8 location bytes, so the
    // whole frame is 22 bytes.
    int iLl = TAMHEADER + iTamTexto;
    Socket sComunicacao = null;

    try {
      sComunicacao = new Socket (   m_strIPServ, m_shtPortaServ    );
      InputStream isEntrada = sComunicacao.getInputStream();
      DataInputStream disEntradaDeDados = new DataInputStream (isEntrada);
      // The configured value is multiplied into milliseconds for Socket, so a setting of 30 gives
      // 30000.
      sComunicacao.setSoTimeout( m_objIsdapi.getTimeoutNetDefault() * 1000 );
      OutputStream osSaida = sComunicacao.getOutputStream();
      // The request is built in memory first and then sent with a single write to the socket.
      DataOutputStream dosSaidaDados = new DataOutputStream(baosGravarDados);
      byte[] byDados = new byte[22];
      if( strLocalizacao == null ) {
        dosSaidaDados.writeInt(iLl);
        dosSaidaDados.writeByte(bySolicitacao);
        dosSaidaDados.writeByte(byProtocolo);
        dosSaidaDados.writeInt(iRetorno);
        dosSaidaDados.writeInt(iTamTexto);
        dosSaidaDados.write(this.m_abyZeros, 0, 8);
      }
      else {
        // The location is written as the low byte of each char and zero-padded, so "SP01" gives 4
        // bytes followed by 4 zeros.
        int iTamFaltaLocalizacao = 8 - strLocalizacao.length();
        dosSaidaDados.writeInt(iLl);
        dosSaidaDados.writeByte(bySolicitacao);
        dosSaidaDados.writeByte(byProtocolo);
        dosSaidaDados.writeInt(iRetorno);
        dosSaidaDados.writeInt(iTamTexto);
        dosSaidaDados.writeBytes(strLocalizacao);
        dosSaidaDados.write(this.m_abyZeros, 0, iTamFaltaLocalizacao);
      }
      dosSaidaDados.flush();
      byDados = baosGravarDados.toByteArray();
      osSaida.write(byDados, 0, byDados.length);
      // Reads 14-byte reply headers until one carries R_STATUS, which as a signed byte is -122.
      while (bySolicitacao != R_STATUS) {
        iLl = disEntradaDeDados.readInt();

        bySolicitacao = disEntradaDeDados.readByte();

        byProtocolo = disEntradaDeDados.readByte();

        iRetorno = disEntradaDeDados.readInt();

        iTamTexto = disEntradaDeDados.readInt();

        if (bySolicitacao == R_STATUS) {
          // A nonzero return code closes the streams and becomes an exception: 256 maps to code 8,
          // 258 to code 39, and any other value is kept as the code.
          if (iRetorno != 0) {
            dosSaidaDados.close();
            osSaida.close();
            disEntradaDeDados.close();
            isEntrada.close();
            sComunicacao.close();
            if( iRetorno == 256 ) {
                throw new ISDException("",
                        "ISDINS.consultarStatus",
                        8, 0);
            }
            else if( iRetorno == 258 ) {
              throw new ISDException("",
                      "ISDINS.consultarStatus",
                      39, 0);
          }
            else {
              throw new ISDException("",
                                     "ISDINS.consultarStatus", iRetorno, 0);
            }
          }
          // A status reply must carry exactly 4 body bytes; any other size raises 261.
          if (iTamTexto != 4) {
            dosSaidaDados.close();
            osSaida.close();
            disEntradaDeDados.close();
            isEntrada.close();
            sComunicacao.close();
            throw new ISDException("",
                                   "ISDINS.consultarStatus",
                                   261, 0);
          }
          byte byStatusLinha;
          byte byStatusX;
          byte byStatusServ;
          int iStatusLinha;
          int iStatusServ;
          // reply body: line status, two unused bytes, service status
          byStatusLinha = disEntradaDeDados.readByte();
          byStatusX = disEntradaDeDados.readByte();
          byStatusX = disEntradaDeDados.readByte();
          byStatusServ = disEntradaDeDados.readByte();
          // Widening keeps the sign, so a status byte of 0xFF is stored as -1.
          iStatusLinha = byStatusLinha;
          iStatusServ = byStatusServ;
          objStatus.setStatusLinha(iStatusLinha);
          objStatus.setStatusServico(iStatusServ);
          baosGravarDados.close();
          dosSaidaDados.close();
          osSaida.close();
          disEntradaDeDados.close();
          isEntrada.close();
          sComunicacao.close();
        }
      }
    }
    catch (IOException erro) {
      // Socket, timeout and stream failures all become code 261 carrying the I/O message.
      throw new ISDException(erro.getMessage(),
                             "ISDINS.consultarStatus",
                             261, 0);
    }
    finally {
      // Em qualquer erro o socket tambem e fechado.
      try { if (sComunicacao != null) sComunicacao.close(); } catch (IOException erro) {}
    }
    // The loop exits only after a status reply, so a returned object has both fields set.
    return objStatus;
  }
}
