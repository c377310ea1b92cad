/*
 * Runs a client session with a server over one ISDTCP socket. Outgoing frames are big-endian and
 * start with a length int, a request byte, a service byte, a return int and a text-size int;
 * received messages start at the request byte. The constructor, through init, opens the socket,
 * queries server data (request 2), sends a connect request (request 1) and keeps the connection
 * ids and timeouts from the reply. transmitir then sends application data (request 3) with layered
 * headers, Recebe rebuilds chained 0xF4 reply blocks in block-number order, and
 * desconectarTransacao sends request 5 and closes. Every call shares the stream fields, ids,
 * counters, restart area and m_bConectado.
 */
package isdd.planodeacesso;

import isdd.interno.BlocoRx;
import isdd.interno.ISDApi;
import isdd.interno.ISDAplic;
import isdd.interno.ISDIPAddress;
import isdd.interno.ISDTCP;
import isdd.util.ISDException;
import isdd.util.ISDInfoServidor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.NoSuchElementException;
import java.util.Vector;

// ========================== Plano de Acesso - ISDPAConexao ==============================
/**
 * Esta classe implementa o Plano de Acesso.
 *
 */
public class ISDPAConexao implements IISDPAConexao{
    /**
     * Bits of the composition byte: transmitir ORs them together to announce which optional
     * headers follow, and Recebe tests the same bits to decide which sections to read.
     */
    static final byte HT_PRESENTE = (byte)0x80;
    static final byte HA_PRESENTE = (byte)0x40;
    static final byte HS_PRESENTE = (byte)0x20;
    static final byte AC_PRESENTE = (byte)0x10;
    static final byte TXT_PRESENTE = (byte)0x08;
    /**
     * TAM_HEADER_REDE counts the bytes after the leading length int (1 request + 1 service + 4
     * return + 4 text size = 10), so an outgoing frame is 4 + 10 + text bytes, e.g. 142 for the
     * connect request.
     */
    static final int  TAM_HEADER_REDE = 10;
    static final int  TAM_HEADER_CTRL = 14;
    static final int  TAM_HEADER_TX   = 48;
    static final int  TAM_HEADER_APL  = 20;
    /**
     * The security header is 1 size byte + 1 format byte + 2 validity bytes + TAM_ASSINATURA
     * signature bytes = 34, which is also the only size Recebe accepts when it reads one.
     */
    static final int  TAM_HEADER_SEG  = 34;
    static final int  TAM_ASSINATURA  = 30;
    static final int  FORMATO_HTX     = 2;
    static final int  FORMATO_HAPL    = 3;
    static final int  FORMATO_HSEG    = 1;

    /**
     * init replaces both with the caller's objects by reference, so values written into
     * m_objIsdinfo later, such as the transaction confirmation, are visible to the caller.
     */
    private ISDAplic                        m_objIsdaplic = new ISDAplic();
    private ISDInfoServidor                 m_objIsdinfo = new ISDInfoServidor();
    private ISDPAConexaoSistemaSeguranca    m_objIsdpaconnseg;
    private String                          m_strRemApl;
    private int                             m_intCodJuncao;
    private int                             m_intTimeoutDef;
    private int                             m_intTimeoutNet;
    private int                             m_intTimeoutHost;
    private int                             m_intTimeoutConf;
    /**
     * Connection ids taken from the connect reply and refreshed from each 0x83, 0xF3 and 0xF4
     * reply; every later request sends the current m_iBCONN and m_iBCONNid back.
     */
    private int                             m_iBULS;
    private int                             m_iBCONN;
    private int                             m_iBCONNid;
    private byte                            m_byConfTx;
    /**
     * Sequence of the last transmission; Recebe drops 0xF4 replies whose sequence differs from it.
     */
    private int                             m_NroSeqTx = 0;
    /**
     * Next expected reply block number, reset to 1 by each transmission and advanced as blocks are
     * accepted.
     */
    private int                             m_shNroBloco;
    /**
     * Count of blocks parked in m_ListaBlocos, kept in step by insBlocoDaConex, retBlocoDaConex
     * and initBlocosDaConex.
     */
    private int                             m_NroBuffers;
    private byte                            m_byIndChaining;
    private byte                            m_byPosChaining;
    private byte[]                          m_abyRemApl_E;
    private byte[]                          m_abyNroBloco_E;
    /**
     * m_SegFlag asks for the security header; m_conseg is only raised by the security constructor,
     * and transmitir refuses with code 55 when the flag is set without it.
     */
    private int                             m_SegFlag;
    private int                             m_conseg;
    private String                          m_strIdentSist;
    /**
     * Reused by every method: each request builds a fresh output stream over a byte buffer and
     * each reply a fresh input stream over the received message.
     */
    private DataInputStream                 m_disEntradaDeDados;
    private DataOutputStream                m_dosSaidaDeDados;
    private ISDTCP                          m_objisdtcp;
    /**
     * Set in init before the first exchange and cleared only by desconectarTransacao; transmitir,
     * receber, consultarInfoServidor and desconectarTransacao raise code 14 while it is false.
     */
    private boolean                         m_bConectado = false;
    /**
     * Reset to 0 by receber; when it is 1, Recebe and retBlocoDaConex move it to 2 instead of
     * delivering a block.
     */
    private int                             m_VerResposta = 0;
    /**
     * Restart area, its used length and the flag asking the next transmitir to send it; the array
     * may be longer than m_intBufRestart.
     */
    private byte[]                          m_byBufRestart;
    private int                             m_intBufRestart;
    private boolean                         m_bChamadaRestart = false;
    /**
     * Reply blocks that arrived before their turn, kept sorted by block number.
     */
    private Vector                          m_ListaBlocos = new Vector(1);
    private ISDApi                          objIsdapi;
    /**
     * Fifty zero bytes and fifty EBCDIC blanks used as padding sources; each write takes only the
     * count a field needs.
     */
    private byte[]                          m_abyZeros;
    private byte[]                          m_abyBrancos;
    
    /**
   	 * O Construtor da classe ISDPAConexao
 	* Grava a requisi\u00e7\u00e3o de conex\u00e3o no Servidor, com sistema de seguran\u00e7a.
 	* Esta fun\u00e7\u00e3o redireciona a requisi\u00e7\u00e3o de conex\u00e3o para init. Este construtor habilita o uso do sistema de seguran\u00e7a.
 	* @param strRemApl Identifica\u00e7\u00e3o da aplica\u00e7\u00e3o remota.
 	* @param strLocalizacao Identifica\u00e7\u00e3o da localiza\u00e7\u00e3o da aplica\u00e7\u00e3o remota.
 	* @param aplicData Estrutura que armazena informa\u00e7\u00f5es sobre a aplica\u00e7\u00e3o cliente.
 	* @param aplicInfo Estrutura que armazena informa\u00e7\u00f5es referentes ao Servidor.
 	* @param connSeg Conex\u00e3o com o sistema de seguran\u00e7a.
 	* @exception ISDException Indica que houve erro na execu\u00e7\u00e3o
    */
    protected ISDPAConexao(String strRemApl,String strLocalizacao,ISDAplic aplicData,ISDInfoServidor aplicInfo,
                        ISDPAConexaoSistemaSeguranca connSeg) throws ISDException {
        // The connect request is sent by init with a zero security flag; the flag and m_conseg are
        // set afterwards, so only transmitir sends the security header.
        m_objIsdpaconnseg = connSeg;
        init(strRemApl, strLocalizacao, aplicData, aplicInfo,0);
        m_SegFlag = 1;
        m_conseg++;
    }
 
    /**
   	 * O Construtor da classe ISDPAConexao
 	* Grava a requisi\u00e7\u00e3o de conex\u00e3o no Servidor.
 	* Esta fun\u00e7\u00e3o redireciona a requisi\u00e7\u00e3o de conex\u00e3o para init.
 	* @param strRemApl Identifica\u00e7\u00e3o da aplica\u00e7\u00e3o remota.
 	* @param strLocalizacao Identifica\u00e7\u00e3o da localiza\u00e7\u00e3o da aplica\u00e7\u00e3o remota.
 	* @param aplicData Estrutura que armazena informa\u00e7\u00f5es sobre a aplica\u00e7\u00e3o cliente.
 	* @param aplicInfo Estrutura que armazena informa\u00e7\u00f5es referentes ao Servidor.
 	* @param iFlagSeg Indicador de uso do sistema de seguran\u00e7a.
 	* @exception ISDException Indica que houve erro na execu\u00e7\u00e3o
    */
    protected ISDPAConexao(String strRemApl,String strLocalizacao,ISDAplic aplicData,ISDInfoServidor aplicInfo,int iFlagSeg) throws ISDException {
        // A nonzero iFlagSeg here leaves m_conseg at zero, so transmitir will then fail with code
        // 55.
        init(strRemApl, strLocalizacao, aplicData, aplicInfo,iFlagSeg);
    }

    /**
     * Must complete before any other method: it opens the socket, queries server data, sends the
     * connect request and waits for its 0x81 reply; on any failure the socket is closed and an
     * ISDException carries the code.
     */
    protected void init(String strRemApl,String strLocalizacao,ISDAplic aplicData,ISDInfoServidor aplicInfo,int iFlagSeg) throws ISDException {
        // Cria constantes
        m_abyZeros = new byte[50];
        Arrays.fill(m_abyZeros,(byte)0);
        m_abyBrancos = new byte[50];
        Arrays.fill(m_abyBrancos,(byte)0x40);  // '0x40' \u00e9 brancos em EBCDIC

        // Cria classes auxiliares
        objIsdapi = new ISDApi();

        // Validar endere\u00e7o IP do Servidor
        ISDIPAddress objIP = new ISDIPAddress(aplicData.getIP_ISDServ());
        
        // Ler configura\u00e7\u00e3o da API
        objIsdapi.leArqConfiguracao();

        m_objIsdaplic = aplicData;
        m_objIsdinfo = aplicInfo;
        //Campo "Aplicacao Remota" deve ter 9 posi\u00e7\u00f5es.
        m_strRemApl = strRemApl + "         ";
        // Nine spaces are appended and the result cut to nine characters, so "ABC" becomes "ABC"
        // plus six spaces and longer names are truncated; Cp037 then yields exactly nine bytes for
        // the control part of every transmission.
        m_strRemApl = m_strRemApl.substring(0,9);
        // converte para EBCDIC
        try {
	        m_abyRemApl_E = m_strRemApl.getBytes("Cp037");
        } catch (UnsupportedEncodingException e) {
    		throw new ISDException("erro de convers\u00e3o - " + e.getMessage(), "ISDPAConexao.ISDPAConexao",36,0); 
        }
        m_SegFlag = iFlagSeg;

        // 142 bytes is the whole connect frame: 4 length bytes + 10 header bytes + 128 text bytes.
        ByteArrayOutputStream baosGravarDados = new ByteArrayOutputStream(142);
        //timeout default
        m_intTimeoutDef = objIsdapi.getTimeoutNetDefault();
        m_intCodJuncao  = objIsdapi.getDepartmentCode();

        byte bySolicitacao = 1;
        byte byProtocolo   = m_objIsdaplic.getServico();
        int  iRetorno      = 0;
        // The 128 text bytes are BULS 4, local application 8, program 32, department code 4, two
        // hash codes of 4, user 20, terminal 32, two character bytes, remote application 8,
        // location 8, security flag 1 and a zero byte.
        int  iTamTexto     = 128;
        int  iLl           = TAM_HEADER_REDE+iTamTexto;

        // Set before the query below, because consultarInfoServidor raises code 14 while this flag
        // is false.
        m_bConectado = true;

        try {

            // The server query runs right after the socket opens and before the connect request;
            // it fills m_objIsdinfo and m_strIdentSist, which transmitir later reads.
            m_objisdtcp = new ISDTCP(objIP.getstrIP(),aplicData.getPortISDServ());
            // Consultar dados do servidor
            consultarInfoServidor();

            m_dosSaidaDeDados = new DataOutputStream(baosGravarDados);
            byte[] byDados = new byte[142];

            m_dosSaidaDeDados.writeInt(iLl);
            m_dosSaidaDeDados.writeByte(bySolicitacao);
            m_dosSaidaDeDados.writeByte(byProtocolo);
            m_dosSaidaDeDados.writeInt(iRetorno);
            m_dosSaidaDeDados.writeInt(iTamTexto);
            // *** Controle ***
            m_dosSaidaDeDados.writeInt(aplicData.getBULS());  
            // *** Aplica\u00e7\u00e3o ***
            String strAux = m_objIsdaplic.getAplicLocal();
            // writeBytes keeps the low byte of each char; each string must fit its field width (8
            // here, then 32, 20 and 32), and the gap is filled with zero bytes.
            m_dosSaidaDeDados.writeBytes(strAux);
            int iTamFalta = 8-strAux.length();
            m_dosSaidaDeDados.write(m_abyZeros,0,iTamFalta);
            strAux = m_objIsdaplic.getProgLocal();
            m_dosSaidaDeDados.writeBytes(strAux);
            iTamFalta = 32-strAux.length();
            m_dosSaidaDeDados.write(m_abyZeros,0,iTamFalta);
            m_dosSaidaDeDados.writeInt(m_objIsdaplic.getCodJuncao());  
            // The hash codes of the client-data object and of this connection go out as two ints.
            m_dosSaidaDeDados.writeInt(m_objIsdaplic.hashCode());
            m_dosSaidaDeDados.writeInt(hashCode());
            strAux = m_objIsdaplic.getUser();
            m_dosSaidaDeDados.writeBytes(strAux);
            iTamFalta = 20-strAux.length();
            m_dosSaidaDeDados.write(m_abyZeros,0,iTamFalta);
            strAux = m_objIsdaplic.getTerminal();
            m_dosSaidaDeDados.writeBytes(strAux);
            iTamFalta = 32-strAux.length();
            m_dosSaidaDeDados.write(m_abyZeros,0,iTamFalta);
            m_dosSaidaDeDados.writeBytes("0");
            m_dosSaidaDeDados.writeBytes("0");
            // *** Aplica\u00e7\u00e3o remota ***
            m_dosSaidaDeDados.writeBytes(strRemApl);
            // Unlike the nine-byte EBCDIC copy, the raw remote name is sent here as the low bytes
            // of its chars, zero-padded to 8.
            iTamFalta = 8-strRemApl.length();
            m_dosSaidaDeDados.write(m_abyZeros,0,iTamFalta);
            // A null location sends eight zero bytes.
            if (strLocalizacao==null) {
                m_dosSaidaDeDados.write(m_abyZeros,0,8);
            } else {
                m_dosSaidaDeDados.writeBytes(strLocalizacao);
                iTamFalta = 8-strLocalizacao.length();
                m_dosSaidaDeDados.write(m_abyZeros,0,iTamFalta);
            }
            
            // The flag passed to init, so zero when the security constructor is used.
            m_dosSaidaDeDados.writeByte(iFlagSeg);
            m_dosSaidaDeDados.writeByte(0);

            m_dosSaidaDeDados.flush();
            byDados = baosGravarDados.toByteArray();
            m_objisdtcp.transmitir(byDados);

            // Messages with other request codes are read for their header only and skipped; the
            // loop ends on 0x81, the reply to request 1.
            while (bySolicitacao!=(byte)0x81) {
                byte[] byMsg = m_objisdtcp.receber(m_intTimeoutDef);
                // Ajusta para poder receber DataInputStream
                ByteArrayInputStream baisLl = new ByteArrayInputStream(byMsg);
                m_disEntradaDeDados = new DataInputStream(baisLl);

                // Received messages start at the request byte, so the length is taken from the
                // array rather than read.
                iLl = byMsg.length;
                bySolicitacao = m_disEntradaDeDados.readByte();
                byProtocolo   = m_disEntradaDeDados.readByte();
                iRetorno      = m_disEntradaDeDados.readInt();
                iTamTexto     = m_disEntradaDeDados.readInt();

                // Se solicitacao for resposta
                if (bySolicitacao==(byte)0x81) {
					//Servidor retornou erro
					if (iRetorno!=0) {
						m_dosSaidaDeDados.close();
						m_disEntradaDeDados.close();
						m_objisdtcp.desconectar();
						// Server return 256 becomes code 8 and 258 becomes 39; any other nonzero
						// return is passed on as the code, after the streams and socket are
						// closed.
						if (iRetorno==256) {
							throw new ISDException("","ISDPAConexao.ISDPAConexao",8,0);
						} else if (iRetorno==258) {
							throw new ISDException("","ISDPAConexao.ISDPAConexao",39,0);
						} else {
							throw new ISDException("","ISDPAConexao.ISDPAConexao",iRetorno,0);
						}
					// Conexao nao retornou 25 bytes
					} else if (iTamTexto!=25) {
						// The reply text must be exactly 25 bytes: BULS, BCONN and BCONNid (4
						// each), a confirmation byte and three timeout ints.
						m_dosSaidaDeDados.close();
						m_disEntradaDeDados.close();
						m_objisdtcp.desconectar();
						throw new ISDException("","ISDPAConexao.ISDPAConexao",261,0);
					}
		            m_iBULS = m_disEntradaDeDados.readInt();
		            m_iBCONN = m_disEntradaDeDados.readInt();
		            m_iBCONNid = m_disEntradaDeDados.readInt();
		            m_byConfTx = m_disEntradaDeDados.readByte();
		            m_intTimeoutHost = m_disEntradaDeDados.readInt();
		            m_intTimeoutConf = m_disEntradaDeDados.readInt();
		            m_intTimeoutNet = m_disEntradaDeDados.readInt();
					// Atualiza confirmacao de transacao informada pelo Servidor
		            m_objIsdinfo.setConfirmacaoTx(m_byConfTx);
				}
            }
            baosGravarDados.close();
        } catch (ISDException erro) {
			// Codes 256 and 266 also close the streams, and 256 is reported as 18; every
			// ISDException path then closes the socket before rethrowing with this method's name
			// prefixed.
			int iCodErro = erro.getCodigoErro();

            // Fecha a conexao nos erros 256 e 266
            if ((iCodErro == 256) || (iCodErro == 266)) {
				try {
                    m_dosSaidaDeDados.close();
                    if (m_disEntradaDeDados != null) {
                        m_disEntradaDeDados.close();
                    }
				} catch (IOException io1) {
				}
                if (iCodErro == 256) {
					iCodErro = 18;
                } 
            }
            // A conexao nao e devolvida: o socket e fechado em qualquer erro
            m_objisdtcp.desconectar();
			throw new ISDException(erro.getMessage(),"ISDPAConexao.ISDPAConexao - " + erro.getFuncaoErro(),iCodErro,0);
        } catch (java.io.IOException erro) {
            if (m_objisdtcp != null) {
                m_objisdtcp.desconectar();
            }
            // An IOException while building or exchanging frames becomes code 261 after the socket
            // is closed.
            throw new ISDException(erro.getMessage(),"ISDPAConexao.ISDPAConexao",261,0);
        }
    }

    /**
     * Sends request 2 with an empty text and waits for 0x82, filling m_objIsdinfo with timeouts,
     * maximum message size, postal and owner codes, complement, language and server name, and
     * m_strIdentSist with one character; returns the same shared info object.
     */
    public ISDInfoServidor consultarInfoServidor() throws ISDException {
		byte[] byNomeServ   = new byte[32];
        byte[] byAuxCodPost = new byte[5];
        byte[] byAuxCodProp = new byte[6];
        byte[] byAuxCompl   = new byte[2];
        byte[] byIdentSist  = new byte[1];

        // 14 bytes is the whole request: 4 length bytes + 10 header bytes and no text.
        ByteArrayOutputStream baosGravarDados = new ByteArrayOutputStream(14);

    	if (! m_bConectado) {
			throw new ISDException("","ISDPAConexao.consultarInfoServidor",14,0);
        }

        int  iLl = TAM_HEADER_REDE;
        byte bySolicitacao = 2;
        byte byProtocolo   = m_objIsdaplic.getServico();
        int  iRetorno      = 0;
        int  iTamTexto     = 0;

        try {
            m_dosSaidaDeDados = new DataOutputStream(baosGravarDados);
			byte[] byDados = new byte[14];
			m_dosSaidaDeDados.writeInt(iLl);
            m_dosSaidaDeDados.writeByte(bySolicitacao);
            m_dosSaidaDeDados.writeByte(byProtocolo);
            m_dosSaidaDeDados.writeInt(iRetorno);
            m_dosSaidaDeDados.writeInt(iTamTexto);
            m_dosSaidaDeDados.flush();
        	byDados = baosGravarDados.toByteArray();
            m_objisdtcp.transmitir(byDados);

            while (bySolicitacao!=(byte)0x82) {
 	            byte[] byMsg = m_objisdtcp.receber(m_intTimeoutDef);
                // Ajusta para poder receber DataInputStream
	            ByteArrayInputStream baisLl = new ByteArrayInputStream(byMsg);
    	        m_disEntradaDeDados = new DataInputStream(baisLl);
          		iLl = byMsg.length;
        		bySolicitacao = m_disEntradaDeDados.readByte();
        		byProtocolo   = m_disEntradaDeDados.readByte();
        		iRetorno      = m_disEntradaDeDados.readInt();
        		iTamTexto     = m_disEntradaDeDados.readInt();

                // Se solicitacao for resposta
                if (bySolicitacao==(byte)0x82) {
                    if (iRetorno!=0) {
						if (iRetorno==256) {
							throw new ISDException("","ISDPAConexao.consultarInfoServidor",8,0);
                        } else if (iRetorno==258) {
        					throw new ISDException("","ISDPAConexao.consultarInfoServidor",39,0);
						} else {
							throw new ISDException("","ISDPAConexao.consultarInfoServidor",iRetorno,0);
						}
                    // Consulta n\u00e3o retornou 63 bytes
                    } else if (iTamTexto!=63) {
						// The reply text must be 63 bytes: four ints, then 1 + 4 + 1 + 1 + 4 bytes
						// of codes with their skipped bytes, a 2-byte complement, two single bytes
						// and a 32-byte name.
						throw new ISDException("","ISDPAConexao.consultarInfoServidor",261,0);
                    }
		            m_objIsdinfo.setTimeoutHost(m_disEntradaDeDados.readInt());  
		            m_objIsdinfo.setTimeoutConfirmacao(m_disEntradaDeDados.readInt());  
		            m_objIsdinfo.setTimeoutRede(m_disEntradaDeDados.readInt());  
		            m_objIsdinfo.setTamMaxMensagem(m_disEntradaDeDados.readInt());  
		            byte byAux = m_disEntradaDeDados.readByte();  // zona decimal
                    m_objIsdinfo.setCodigoPostal(m_disEntradaDeDados.readInt());
		            byAux = m_disEntradaDeDados.readByte();  // numerica
		            byAux = m_disEntradaDeDados.readByte();  // zona decimal
		            m_objIsdinfo.setCodigoProprietario(m_disEntradaDeDados.readInt());
		            // Read as unsigned, so 0xFFFF gives 65535 rather than -1.
		            m_objIsdinfo.setComplemento(m_disEntradaDeDados.readShort()&0xFFFF);
		            byIdentSist[0] = m_disEntradaDeDados.readByte();  
		            // Only one byte is kept as the system identifier; transmitir encodes it in
		            // Cp037 for the control header.
		            m_strIdentSist = new String(byIdentSist,0,1,"US-ASCII"); 
					m_objIsdinfo.setIdioma(m_disEntradaDeDados.readByte());  
					m_disEntradaDeDados.read(byNomeServ,0,32);
					//Converte Nome Servidor para ASCII
					m_objIsdinfo.setNomeServidor(new String(byNomeServ,0,32,"US-ASCII")); 
				} else {
				    // Other messages are discarded by reading at most iTamTexto bytes and never
				    // more than the message still holds, so a negative or oversized size reads
				    // nothing extra.
				    int iTamDescarte = Math.max(0, Math.min(iTamTexto, m_disEntradaDeDados.available()));
				    byte[] dadosInvalidos = new byte[iTamDescarte];
                    m_disEntradaDeDados.read(dadosInvalidos,0,iTamDescarte);
				}
			}
            baosGravarDados.close();
        } catch (java.io.IOException erro) {
    		throw new ISDException(erro.getMessage(),"ISDPAConexao.consultarInfoServidor",261,0); 
        } catch (ISDException erro) {
			// Codes 256 and 266 close the streams and the socket, 256 becoming 18; other codes
			// leave the socket open here, unlike in init.
			int iCodErro = erro.getCodigoErro();

            // Fecha a conexao nos erros 256 e 266
            if ((iCodErro == 256) || (iCodErro == 266)) {
				try {
                    m_dosSaidaDeDados.close();
                    if (m_disEntradaDeDados != null) {
                        m_disEntradaDeDados.close();
                    }
				} catch (IOException io1) {
				}
                m_objisdtcp.desconectar();
                if (iCodErro == 256) {
					iCodErro = 18;
                } 
            }
            throw new ISDException(erro.getMessage(),"ISDINSConexao.consultarInfoServidor - " + erro.getFuncaoErro(),iCodErro,0);
       }
	   return( m_objIsdinfo );
    }

    /**
     * Sends one application message as request 3 and waits for the 0x83 acknowledgement and, when
     * transaction confirmation is on, for the following 0xF3. A null buffer is code 38 and one
     * above the server's maximum size is code 21; an empty buffer sends headers only, which Recebe
     * uses to deliver a pending restart area.
     */
    public void transmitir(byte[] bufTx) throws ISDException {
        BlocoRx objBlocoRx = new BlocoRx();
        byte[] HACDados = new byte[253];

        if (bufTx==null) {
    		throw new ISDException("","ISDPAConexao.transmitir",38,0);
        }

        int iNumBytes = bufTx.length;

        // Valida o tamanho da mensagem
        if (iNumBytes>m_objIsdinfo.getTamMaxMensagem()) {
			throw new ISDException("","ISDPAConexao.transmitir",21,0);
        }

        ByteArrayOutputStream baosGravarDados = new ByteArrayOutputStream(150+iNumBytes);

        // Valida o estado do objeto
    	if (! m_bConectado) {
    		throw new ISDException("","ISDPAConexao.transmitir",14,0);
        }

        // A nonzero security flag without the security constructor is refused with code 55.
        if ((m_SegFlag!=0)&&(m_conseg==0)) {
    		throw new ISDException("","ISDPAConexao.transmitir",55,0);
        }

        int  iLl = TAM_HEADER_REDE;
        byte bySolicitacao = 3;
        byte byProtocolo   = m_objIsdaplic.getServico();
        int  iRetorno      = 0;
        // The text size starts as the control, transaction and application header sizes (14 + 48 +
        // 20 = 82); HTXmsgSize counts the same without the control part (68).
        int  iTamTexto     = TAM_HEADER_CTRL+TAM_HEADER_TX+TAM_HEADER_APL;
        int  iContinua = 1;
        // *** HeaderTX ***
        byte HTXidentBloco = (byte)0xF1;
        int HTXmsgSize = TAM_HEADER_TX+TAM_HEADER_APL;
        byte HTXcompMsg = 0;

        int segValAssinatura = objIsdapi.getValidSignatureLimit();

        // With security both sizes grow by 34, and a fresh signature is requested before it is
        // written below.
        if ((m_SegFlag != 0)&&(m_conseg!=0)) {
	        iTamTexto += TAM_HEADER_SEG;
        	HTXmsgSize += TAM_HEADER_SEG;
        	m_objIsdpaconnseg.obterAssinaturaSistemaSeguranca();
        	HTXcompMsg |= HS_PRESENTE;
        }

        // Solicitou reinicio dentro da propria transacao?
        if (m_bChamadaRestart) {
            // A restart send keeps the parked reply blocks and marks the block as 0xF3 with the AC
            // bit; a stored area adds 2 length bytes plus its used length, so 10 bytes add 12.
            m_bChamadaRestart = false;
            // *** HeaderTX ***
            HTXcompMsg |= AC_PRESENTE;
            HTXidentBloco = (byte)0xF3;
            if (m_intBufRestart>0) {
                HTXmsgSize = HTXmsgSize+2+m_intBufRestart;
                HACDados = m_byBufRestart;
                // Controle do tamanho da mensagem
                iTamTexto = iTamTexto+2+m_intBufRestart;
            }
		} else {
            // Inicializa os blocos na lista
            initBlocosDaConex();
	        // For a normal send, after the block list is cleared for the new transaction, the text
	        // bit is set and the chaining position reset.
	        HTXcompMsg |= TXT_PRESENTE;
    	    m_byPosChaining = (byte)0x00;
        }
        // Data adds its own 2-byte length plus its bytes to both sizes, e.g. 100 data bytes add
        // 102.
        if (iNumBytes>0) {
            HTXmsgSize = HTXmsgSize+iNumBytes+2;
            // Controle do tamanho da mensagem
            iTamTexto = iTamTexto+iNumBytes+2;
        }
        // The length int counts the 10 header bytes plus the text, but not its own 4 bytes.
        iLl = TAM_HEADER_REDE+iTamTexto;
        // Atualiza o numero sequencial...
        if (m_NroSeqTx<32767) {
            m_NroSeqTx++;
        } else {
            m_NroSeqTx = 0;
        }

        // Prepara o campo flags...
        HTXcompMsg |= HT_PRESENTE | HA_PRESENTE;

        try {
            m_dosSaidaDeDados = new DataOutputStream(baosGravarDados);
            // Prepara a parte de rede...
            m_dosSaidaDeDados.writeInt(iLl);
            m_dosSaidaDeDados.writeByte(bySolicitacao);
            m_dosSaidaDeDados.writeByte(byProtocolo);
            m_dosSaidaDeDados.writeInt(iRetorno);
            m_dosSaidaDeDados.writeInt(iTamTexto);
            // Prepara a parte de controle...
            m_dosSaidaDeDados.writeInt(m_iBCONN);
            m_dosSaidaDeDados.writeInt(m_iBCONNid);
            m_dosSaidaDeDados.writeInt(m_NroSeqTx);
            m_dosSaidaDeDados.writeByte(m_objIsdinfo.getConfirmacaoTx());
            m_dosSaidaDeDados.writeByte(0);
            // The nine EBCDIC bytes prepared in init.
            m_dosSaidaDeDados.write(m_abyRemApl_E,0,m_abyRemApl_E.length);
            // Prepara a parte de transa\u00e7\u00e3o...
            // *** HeaderTX ***
            m_dosSaidaDeDados.writeByte(FORMATO_HTX);
            m_dosSaidaDeDados.writeShort(HTXmsgSize);
            m_dosSaidaDeDados.writeByte(HTXcompMsg);
            m_dosSaidaDeDados.write(m_abyZeros,0,3);
            // Only the low 16 bits of the postal and owner codes fit these short fields.
            m_dosSaidaDeDados.writeShort(m_objIsdinfo.getCodigoPostal());
            m_dosSaidaDeDados.writeInt(m_iBCONN);
            m_dosSaidaDeDados.writeInt(m_iBCONNid);
            m_dosSaidaDeDados.writeByte(0);
            m_dosSaidaDeDados.writeInt(m_NroSeqTx);
            m_dosSaidaDeDados.write(m_abyZeros,0,4);
            m_dosSaidaDeDados.writeShort(m_objIsdinfo.getCodigoProprietario());
            m_dosSaidaDeDados.writeShort(m_objIsdinfo.getComplemento());
            // *** Header de controle ***
            m_dosSaidaDeDados.writeByte(0xF1);
            // Needs m_strIdentSist from consultarInfoServidor, which init calls before its connect
            // request.
            byte[] abyAux = m_strIdentSist.getBytes("Cp037");
            m_dosSaidaDeDados.write(abyAux,0,abyAux.length);
            m_dosSaidaDeDados.writeByte(0xF1);
            m_dosSaidaDeDados.writeByte(HTXidentBloco);
            // *** Header de chaining ***
            m_shNroBloco = 1;
            String strAux1 = "00100";
            abyAux = strAux1.getBytes("Cp037");
            m_dosSaidaDeDados.write(abyAux,0,abyAux.length);
            m_dosSaidaDeDados.writeByte(TAM_HEADER_APL);
            m_dosSaidaDeDados.writeByte(FORMATO_HAPL);
            m_dosSaidaDeDados.writeByte(0xF0);
            m_dosSaidaDeDados.writeByte(0xF0);
            m_dosSaidaDeDados.writeByte(m_SegFlag);
            String strAplicLocal = m_objIsdaplic.getAplicLocal();
            abyAux = strAplicLocal.getBytes("Cp037");
            m_dosSaidaDeDados.write(abyAux,0,abyAux.length);
            // The local application name is padded to 8 bytes with EBCDIC blanks here, not with
            // zeros as in the connect request.
            int iTamFalta = 8-strAplicLocal.length();
            m_dosSaidaDeDados.write(m_abyBrancos,0,iTamFalta);
            m_dosSaidaDeDados.writeByte(0xF2);
            m_dosSaidaDeDados.writeByte(0);
            m_dosSaidaDeDados.writeByte(1);
            m_dosSaidaDeDados.write(m_abyBrancos,0,4);
            // *** HeaderHS (Seguran\u00e7a) ***
            if ((HTXcompMsg & HS_PRESENTE)!=0)  {
				m_dosSaidaDeDados.writeByte(TAM_HEADER_SEG);
            	m_dosSaidaDeDados.writeByte(FORMATO_HSEG);
	            m_dosSaidaDeDados.writeShort(segValAssinatura);
				byte[] segAssinatura = m_objIsdpaconnseg.getAssinatura();
            	m_dosSaidaDeDados.write(segAssinatura,0,TAM_ASSINATURA);
			}

            // Enviando informa\u00e7\u00f5es de RESTART...
            if ((HTXcompMsg & AC_PRESENTE)!=0) {
            	m_bChamadaRestart = false;  // Reinicializa o flag...
                if (m_intBufRestart>0) {
                    // The 2-byte length includes itself, so a 10-byte area is sent as 12 followed
                    // by the 10 bytes.
                    m_dosSaidaDeDados.writeShort(m_intBufRestart+2);
                    m_dosSaidaDeDados.write(HACDados,0,m_intBufRestart);
                }
            }

            // Enviando a mensagem...
            if (iNumBytes>0) {
                // Same layout for the data: a 100-byte buffer is sent as 102 followed by the 100
                // bytes.
                m_dosSaidaDeDados.writeShort(iNumBytes+2);
                m_dosSaidaDeDados.write(bufTx,0,iNumBytes);
            }

            // Envia a mensagem...
            m_dosSaidaDeDados.flush();
            byte[] byDados = baosGravarDados.toByteArray();
            m_objisdtcp.transmitir(byDados);
            // The first wait uses the network timeout from the last reply; after an 0x83 it
            // becomes the confirmation plus network timeout, e.g. 30 + 10 = 40.
            int iTimeoutAux = m_intTimeoutNet;

            // Existe informacao de RESTART ?
            if ((m_byBufRestart!=null)&&(m_intBufRestart>0)&&(m_byBufRestart[0] != 0)) {
                // Nao geramos ER automatico
                m_byBufRestart[0] = 0;
            }

            while (iContinua==1) {
 	            byte[] byMsg = m_objisdtcp.receber(iTimeoutAux);
                // Ajusta para poder receber DataInputStream
	            ByteArrayInputStream baisLl = new ByteArrayInputStream(byMsg);
    	        m_disEntradaDeDados = new DataInputStream(baisLl);
          		iLl = byMsg.length;
        		bySolicitacao = m_disEntradaDeDados.readByte();
        		byProtocolo   = m_disEntradaDeDados.readByte();
        		iRetorno      = m_disEntradaDeDados.readInt();
        		iTamTexto     = m_disEntradaDeDados.readInt();

				// Se resposta 83 Transmiss\u00e3o OK
                if (bySolicitacao==(byte)0x83) {
                    if (iRetorno!=0) {
						if (iRetorno==256) {
							throw new ISDException("","ISDPAConexao.transmitir",8,0);
						} else if (iRetorno==258) {
        					throw new ISDException("","ISDPAConexao.transmitir",39,0);
						} else {
							throw new ISDException("","ISDPAConexao.transmitir",iRetorno,0);
						}
					// N\u00e3o retornou 35 bytes
                    } else if (iLl!=35) {
						throw new ISDException("","ISDPAConexao.transmitir",261,0);
					}
		            m_iBCONN = m_disEntradaDeDados.readInt();
		            m_iBCONNid = m_disEntradaDeDados.readInt();
		            m_disEntradaDeDados.readInt();  // Tempo de resposta
		            m_disEntradaDeDados.readByte();  // Confirmacao de transacao
		            m_intTimeoutHost = m_disEntradaDeDados.readInt();
		            m_intTimeoutConf = m_disEntradaDeDados.readInt();
		            m_intTimeoutNet = m_disEntradaDeDados.readInt();

					// Atualiza o timeout de rede...
		            iTimeoutAux = m_intTimeoutConf+m_intTimeoutNet;

                    // Nao h\u00e1 necessidade de confirmacao de dados para o servidor
		            if (m_objIsdinfo.getConfirmacaoTx()==0) {
						// Without confirmation the 0x83 ends the exchange; otherwise the loop goes
						// on waiting for 0xF3 with the longer timeout.
						iContinua = 0;
                    }
					continue;
			    }

                // Resposta F3 do servidor...
                if (bySolicitacao==(byte)0xF3) {
					if (iRetorno!=0) {
						if (iRetorno==256) {
							throw new ISDException("","ISDPAConexao.transmitir",8,0);
                        } else if (iRetorno==258) {
        					throw new ISDException("","ISDPAConexao.transmitir",39,0);
						} else {
							throw new ISDException("","ISDPAConexao.transmitir",iRetorno,0);
						}                                                          
					// N\u00e3o retornou 22 bytes
					} else if (iLl!=22) {
						throw new ISDException("","ISDPAConexao.transmitir",261,0);
                    }
		            m_iBCONN = m_disEntradaDeDados.readInt();
		            m_iBCONNid = m_disEntradaDeDados.readInt();
		            m_disEntradaDeDados.readInt();  // Tempo de resposta
					iContinua = 0;

                    continue;
                }
			    // Any other message is skipped, bounded the same way as in consultarInfoServidor.
			    int iTamDescarte = Math.max(0, Math.min(iTamTexto, m_disEntradaDeDados.available()));
			    byte[] dadosInvalidos = new byte[iTamDescarte];
                m_disEntradaDeDados.read(dadosInvalidos,0,iTamDescarte);
			}
            baosGravarDados.close();
        } catch (java.io.UnsupportedEncodingException erro) {
    		throw new ISDException(erro.getMessage(),"ISDPAConexao.transmitir",261,0);
        } catch (java.io.IOException erro) {
    		throw new ISDException(erro.getMessage(),"ISDPAConexao.transmitir",261,0);
        } catch (ISDException erro) {
			// Same remapping as in consultarInfoServidor: 256 and 266 close the streams and
			// socket, 256 becoming 18.
			int iCodErro = erro.getCodigoErro();

            // Fecha a conexao nos erros 256 e 266
            if ((iCodErro == 256) || (iCodErro == 266)) {
				try {
                    m_dosSaidaDeDados.close();
                    m_disEntradaDeDados.close();
				} catch (IOException io1) {
				}
                m_objisdtcp.desconectar();
                if (iCodErro == 256) {
					iCodErro = 18;
                } 
            }
			throw new ISDException(erro.getMessage(),"ISDINSConexao.transmitir - " + erro.getFuncaoErro(),iCodErro,0);
        }
    }
    
    /**
     * Waits two seconds and then reports 1 if the socket has bytes waiting and 0 if not; an
     * interrupted sleep becomes code 36 and an IOException code 261.
     */
    public int consultarDadosDisponiveis() throws ISDException {
        int resp;
        try {
            Thread.sleep(2000); //Aguarda 2 segundos para poder entrar mensagens
            resp = m_objisdtcp.verificarDadosDisponiveis();
            if (resp > 0)
                return 1; //H\u00e1 dados disponiveis
            else
                return 0;
        } catch ( java.io.IOException erro ) {
    		throw new ISDException(erro.getMessage(),"ISDPAConexao.consultarDadosDisponiveis",261,0);
        } catch ( InterruptedException err ) {
			throw new ISDException(err.getMessage(),"ISDPAConexao.consultarDadosDisponiveis",36,0);
        }
    }

    /**
     * Returns a copy of the used part of the restart area, so changes by the caller do not touch
     * the stored area; code 28 if no area is stored, an empty array if its length is 0.
     */
    public byte[] obterAreaReinicio() throws ISDException {
        byte[] bufReinicio = null;

        try {
        	if (m_byBufRestart==null) {
        		throw new ISDException("","ISDPAConexao.obterAreaReinicio",28,0);
            }
            bufReinicio = new byte[m_intBufRestart];
        	if (m_intBufRestart > 0) {
        		System.arraycopy(m_byBufRestart,0,bufReinicio,0,m_intBufRestart);
        	}
            return bufReinicio;
        } catch (java.lang.NumberFormatException erro) {
    		throw new ISDException(erro.getMessage(),"ISDPAConexao.obterAreaReinicio",36,0);
        }
    }

    public ISDPAStatusRecepcao receber() throws ISDException {
        // Each receiver call starts in the normal mode where accepted blocks are appended to the
        // result.
        m_VerResposta = 0;
        return(Recebe());
    }

    /**
     * Waits for 0xF4 replies matching the current sequence and joins their text blocks in
     * block-number order until a block's chaining byte is no longer 0xF1, returning the text and a
     * status taken from the last block's identifier. Blocks that arrive early are parked in the
     * sorted list and used when their turn comes.
     */
    private ISDPAStatusRecepcao Recebe() throws ISDException {
        ISDPAStatusRecepcao objrecebestatus = new ISDPAStatusRecepcao();

        BlocoRx bcrx = new BlocoRx();
		int  iRetorno = 0;
		int  iCodRet = 0;   // Atribuido zero, pois, pode n\u00e3o entrar no la\u00e7o
		byte[] byRemApl = new byte[9];
		byte[] byTamBloco = new byte[2];
        byte[] byCodPostal = new byte[5];
        byte[] byCodPropr  = new byte[6];
		byte[] byNomeApl  = new byte[8];
		byte[] byCodRetApl = new byte[2];
        byte[] byTamSeg = new byte[1];
        byte[] bufAux = new byte[1];
        byte[] NroBloco = new byte[3];
        byte[] buffer = null;
		int iTamBufTexto;
        byte HTXcompMsg = 0x00;

        byte[] bufRx = null;
        byte[] segAssinatura = new byte[TAM_ASSINATURA];
        
        // Seeded with 0xF1 so the chaining loop runs at least once.
        bcrx.setIndChaining((byte)0xF1);

    	if (! m_bConectado) {
			throw new ISDException("","ISDPAConexao.Recebe",14,0);
        }
		byte bySolicitacao = (byte)0x81;
		byte byProtocolo   = 0;
		int  iTamRecebido  = 0;
		try {

            // Each pass takes one block; the loop also stops when the parked-block lookup returns
            // a code other than 0 or 16.
            while ((bcrx.getIndChaining()==(byte)0xF1)&&(iCodRet==0 || iCodRet==16)) {
				// Cada bloco encadeado espera o seu proprio F4
				bySolicitacao = (byte)0x81;

				// A parked block that is next in line is taken from the list without reading the
				// socket; its result 15 skips the socket wait and ends the loop after this pass,
				// and its buffer replaces bufRx.
				if ( m_NroBuffers > 0 ) {  
					iCodRet = retBlocoDaConex(bcrx);
					objrecebestatus.setCodRetornoAplicacao(bcrx.getCodRetApl());
				    bufRx = new byte[bcrx.getTamBuffer()];
					bufRx = bcrx.getBuffer();
				} else {  
					// Informacoes de RESTART ?
					if( (m_byBufRestart!=null) && (m_intBufRestart>0) && (m_byBufRestart[0] != 0) ) {
						// With nothing parked and a restart area whose first byte is set, an empty
						// transmitir sends the area first; that call clears the byte, so the area
						// goes out only once.
						m_bChamadaRestart = true;
						byte[] bufRestartAux = new byte[0];
						transmitir(bufRestartAux);
					}
				}

				while (bySolicitacao!=(byte)0xF4 && iCodRet==0 ) {
	 	            // Each message is awaited for the host timeout plus the default timeout.
	 	            byte[] byMsg =  m_objisdtcp.receber(m_intTimeoutHost+m_intTimeoutDef);
	                // Ajusta para poder receber DataInputStream
		            ByteArrayInputStream baisLl = new ByteArrayInputStream(byMsg);
	    	        m_disEntradaDeDados = new DataInputStream(baisLl);

            		int iLl = byMsg.length;
	        		bySolicitacao = m_disEntradaDeDados.readByte();
    		    	byProtocolo = m_disEntradaDeDados.readByte();
	        		iRetorno    = m_disEntradaDeDados.readInt();
    	    		int iTamTexto   = m_disEntradaDeDados.readInt();

                    // O servidor respondeu F4...?
					if (bySolicitacao==(byte)0xF4) {
						// Return 256 becomes code 8 and 258 code 39; other returns become code 255
						// with the return value appended to the function name.
						if (iRetorno!=0) {
							if (iRetorno==256) {
								throw new ISDException("","ISDPAConexao.Recebe",8,0);
							} else if (iRetorno==258) {
        						throw new ISDException("","ISDPAConexao.Recebe",39,0);
							} else {
								throw new ISDException("","ISDPAConexao.Recebe" + iRetorno,255,0);
						    }
						}
						m_iBCONN = m_disEntradaDeDados.readInt();
						m_iBCONNid = m_disEntradaDeDados.readInt();

                        int iSequencia = m_disEntradaDeDados.readInt();
                        // A reply to another transmission is dropped: 22 bytes have been read (10
                        // header + 3 ints), so the rest of the message is skipped and the wait
                        // goes on.
                        if (iSequencia != m_NroSeqTx) {
                            int j = (iLl-22);
                            byte[] descarte = new byte[j];
                            m_disEntradaDeDados.read(descarte,0,j);
							bySolicitacao = (byte)0x81;
			                iTamRecebido  = 0;
                            continue;
                        }

						m_disEntradaDeDados.read(byRemApl,0,9);
						m_disEntradaDeDados.readByte();  // Pr\u00f3ximo para trafegar
				        byTamBloco[0]  = m_disEntradaDeDados.readByte();
				        byTamBloco[1]  = m_disEntradaDeDados.readByte();
				        HTXcompMsg     = m_disEntradaDeDados.readByte();
				        m_disEntradaDeDados.read(byCodPostal,0,5);
						m_disEntradaDeDados.readInt();   // Sequencial de SDI
				        m_disEntradaDeDados.readInt();   // Sequencial SDI/Aplica\u00e7\u00e3o
				        m_disEntradaDeDados.readByte();  // Tipo de opera\u00e7\u00e3o
				        m_disEntradaDeDados.readInt();   // buls no servidor
				        m_disEntradaDeDados.read(byCodPropr,0,6);
				        m_disEntradaDeDados.readShort(); // Read(Flags)
						m_disEntradaDeDados.readByte();  // Sistema de crip 01
						m_disEntradaDeDados.readByte();  // Sistema de crip 02
						m_disEntradaDeDados.readByte();  // Reserva OR
			            // The block identifier later selects the reception status.
			            bcrx.setIdentBloco(m_disEntradaDeDados.readByte());
						m_disEntradaDeDados.read(NroBloco,0,3);
						// The block number arrives as three EBCDIC digits, e.g. F0 F0 F2 reads as
						// "002" and gives 2.
						String strNoBloco = new String(NroBloco,0,3,"Cp037");
			            bcrx.setNoBloco(Short.parseShort(strNoBloco));
						byte[] tipoCompressao = new byte[2];
						m_disEntradaDeDados.read(tipoCompressao,0,2);
			            // With the HA bit the application header gives the return code, as two
			            // EBCDIC digits, and the chaining byte that decides whether the outer loop
			            // reads another block; without it the chaining byte keeps its previous
			            // value.
			            if ((HTXcompMsg & HA_PRESENTE)!=0)  {
							m_disEntradaDeDados.readByte();  // Formato do header...
							m_disEntradaDeDados.readByte();  // Tamanho do header...
							byCodRetApl[0] = m_disEntradaDeDados.readByte();
							byCodRetApl[1] = m_disEntradaDeDados.readByte();
							String strCodRetApl = new String(byCodRetApl,0,2,"Cp037");
			                objrecebestatus.setCodRetornoAplicacao(Short.parseShort(strCodRetApl));
                            m_disEntradaDeDados.readByte();  // Tipo de qualifica\u00e7\u00e3o...
                            m_disEntradaDeDados.read(byNomeApl,0,8);
			                bcrx.setIndChaining(m_disEntradaDeDados.readByte());
                            m_byIndChaining = bcrx.getIndChaining();
                            m_disEntradaDeDados.readByte();  // Tamanho ORGID.
                            m_disEntradaDeDados.readByte();  // Formato.
                            byte[] reserva = new byte[4];
                            m_disEntradaDeDados.read(reserva,0,4);
			            }
                    	if ((HTXcompMsg & HS_PRESENTE)!=0)  {
							byTamSeg[0] = m_disEntradaDeDados.readByte();
							// Tamanho do header deve ser TAM_HEADER_SEG
                            if (byTamSeg[0]!=TAM_HEADER_SEG) {
						       	// Only a 34-byte security header is accepted; its validity byte
						       	// and 30-byte signature are handed to the security connection when
						       	// one exists.
						       	throw new ISDException("Header de seguranca invalido","ISDPAConexao.Recebe",258,0);
							}
			                iTamRecebido  = byTamSeg[0] - 4;
							m_disEntradaDeDados.readByte();   // Formato
							m_disEntradaDeDados.readByte();   // Editor
							int validade = m_disEntradaDeDados.readByte();
            	            m_disEntradaDeDados.read(segAssinatura,0,TAM_ASSINATURA);
                            if ( m_objIsdpaconnseg != null ) {
                            	m_objIsdpaconnseg.setValidade(validade);
								m_objIsdpaconnseg.setDataHoraAssinatura();
								m_objIsdpaconnseg.setAssinatura(segAssinatura);
                            }
                        }

                        // Verifica se h\u00e1 informa\u00e7oes de RESTART...
			            if ((HTXcompMsg & AC_PRESENTE)!=0) {
                            //Algumacoisa foi enviada dentro do reinicio..
                            int iTamReinicio = m_disEntradaDeDados.readShort();
                            // Tamanho da descri\u00e7\u00e3o do buffer de SDI
                            m_intBufRestart = tamanhoValido(iTamReinicio - 2);
                            // Armazena o buffer de reinicio
                            m_byBufRestart = new byte[m_intBufRestart];
                            // The area's 2-byte length includes itself, so 12 means 10 bytes;
                            // tamanhoValido rejects a length beyond the bytes left, and the stored
                            // area can later be read with obterAreaReinicio or sent again.
                            m_disEntradaDeDados.read(m_byBufRestart,0,m_intBufRestart);
                        } 

                        // Obtem o tamanho do buffer...
			            if ((HTXcompMsg & TXT_PRESENTE)!=0)  {
			            	// The text length also includes its own 2 bytes; a message without the
			            	// text bit records a zero-size block.
			            	iTamRecebido = m_disEntradaDeDados.readShort();
							// Tamanho do campo de texto...
			            	iTamRecebido = tamanhoValido(iTamRecebido - 2);
                            bcrx.setTamBuffer((short)iTamRecebido);
                       		buffer = new byte[iTamRecebido];
                            m_disEntradaDeDados.read(buffer,0, bcrx.getTamBuffer());
						} else {
                            bcrx.setTamBuffer((short)0);
                        }

                        // Bloco fora de sequencia?
						if (bcrx.getNoBloco() != m_shNroBloco) {
							// A block other than the expected number is parked (one without text
							// is not stored) and the wait for the expected one continues;
							// expecting 2 and receiving 4 parks 4.
							insBlocoDaConex(buffer,bcrx);  
							bySolicitacao = (byte)0x81;  // continua esperando o bloco da vez
                        	continue;
						}

                        // Ja recebeu a resposta anteriormente..
						if (m_VerResposta == 1) {
							// When m_VerResposta is 1 the block is parked instead of appended, the
							// flag moves to 2 and this wait ends.
							insBlocoDaConex(buffer,bcrx);              
							m_VerResposta = 2;
							break;
                        }
                        // Adiciona o texto recebido ao buffer...
						iTamBufTexto = bcrx.getTamBuffer();
						// Appends by copying into a larger array: 100 bytes held plus a 40-byte
						// block gives 140, the new bytes starting at offset 100.
						int iTamAnterior = (bufRx == null) ? 0 : bufRx.length;
						bufRx = (bufRx == null) ? new byte[iTamBufTexto] : Arrays.copyOf(bufRx, iTamAnterior + iTamBufTexto);
						if(iTamBufTexto > 0) {
							System.arraycopy(buffer,0,bufRx,iTamAnterior,iTamBufTexto);
						}
						// Advances the expected number, which retBlocoDaConex compares with the
						// head of the parked list.
						m_shNroBloco++;
					}

					// Any message that is not an F4 reply, and every accepted block, ends the
					// inner wait; the outer loop then decides from the chaining byte whether to
					// wait again.
					break;	

				} 		// Fim loop Esperar F4
            } // Fim do la\u00e7o chaining...

			// Atualiza o status da recep\u00e7\u00e3o.
            if ((m_VerResposta == 0 && iRetorno == 0) || iRetorno == 15) {
				// Status from the last block's identifier: 0xF1, 0xF5 and 0xF6 give 15, 0xF2 gives
				// 0, 0xF3 gives 16, and any other value leaves the status unset.
				switch (bcrx.getIdentBloco()) {
					case (byte)0xF1:
						objrecebestatus.setStatusRecepcao(15);
  						break;
					case (byte)0xF2:
                        objrecebestatus.setStatusRecepcao(0);
                        break;
			    	case (byte)0xF3:
                        objrecebestatus.setStatusRecepcao(16);
                        break;
					case (byte)0xF5:
						objrecebestatus.setStatusRecepcao(15);
						break;
					case (byte)0xF6:
						objrecebestatus.setStatusRecepcao(15);
						break;
                    default:
                    	break;
			    }
            }
        } catch (InterruptedIOException erro) {
			// An InterruptedIOException while receiving, which covers SocketTimeoutException,
			// becomes code 17.
			throw new ISDException("","ISDPAConexao.Recebe",17,0);
        } catch (IOException erro) {
    		// A length rejected by tamanhoValido, or any other IOException, becomes code 261.
    		throw new ISDException(erro.getMessage(),"ISDPAConexao.Recebe",261,0);
        } catch (ISDException erro) {
			// Same remapping as in transmitir: 256 and 266 close the streams and socket, 256
			// becoming 18.
			int iCodErro = erro.getCodigoErro();

            // Fecha a conexao nos erros 256 e 266
            if ((iCodErro == 256) || (iCodErro == 266)) {
				try {
                    m_dosSaidaDeDados.close();
                    m_disEntradaDeDados.close();
				} catch (IOException io1) {
				}
                m_objisdtcp.desconectar();
                if (iCodErro == 256) {
					iCodErro = 18;
                }
            }
			throw new ISDException(erro.getMessage(),"ISDINSConexao.Recebe - " + erro.getFuncaoErro(),iCodErro,0);
        }
        // bufRx stays null when no text block was received.
        objrecebestatus.setBufferRx(bufRx);
        return objrecebestatus;
    }

    /**
     * Stores a copy of bufReinicio as the restart area and sends bufTx with it at once; a null
     * bufTx sends no data and a null area clears the stored one. The array is reused when large
     * enough: a 4-byte area after a 10-byte one keeps the 10-byte array with a used length of 4.
     */
    public void transmitirAreaReinicio(byte[] bufTx,byte[] bufReinicio) throws ISDException {
        byte[] bufTransmissao;

        if (bufTx==null) {
            bufTransmissao = new byte[0];
		} else {
            bufTransmissao = bufTx;
		}

        if (bufReinicio!=null) {
			if ((m_byBufRestart==null)||(m_intBufRestart<bufReinicio.length)) {
	            m_byBufRestart = new byte[bufReinicio.length];
            }
	        m_intBufRestart = bufReinicio.length;
	        if (m_intBufRestart > 0) {
                System.arraycopy(bufReinicio,0,m_byBufRestart,0,m_intBufRestart);
	        }
		} else {
            m_intBufRestart = 0;
            m_byBufRestart = null;
        }
        m_bChamadaRestart = true;
        transmitir(bufTransmissao);
    }

    /**
     * Sends request 5 with the two connection ids, 22 bytes in all (4 + 10 + 8), then closes the
     * streams and socket and clears m_bConectado without waiting for a reply, so later calls fail
     * with code 14.
     */
    public void desconectarTransacao() throws ISDException {
        ByteArrayOutputStream baosGravarDados = new ByteArrayOutputStream(22);

		byte bySolicitacao = 5;
		byte byProtocolo   = m_objIsdaplic.getServico();
		int  iRetorno      = 0;
    	int  iTamTexto     = 8;
        int  iLl           = TAM_HEADER_REDE+iTamTexto;

    	if (! m_bConectado) {
    		throw new ISDException("","ISDPAConexao.desconectarTransacao",14,0);
        }

        try {
			// Montagem da estrutura de dados para transmiss\u00e3o dos dados
             m_dosSaidaDeDados = new DataOutputStream(baosGravarDados);
			byte[] byDados = new byte[22];
			m_dosSaidaDeDados.writeInt(iLl);
            m_dosSaidaDeDados.writeByte(bySolicitacao);
            m_dosSaidaDeDados.writeByte(byProtocolo);
            m_dosSaidaDeDados.writeInt(iRetorno);
            m_dosSaidaDeDados.writeInt(iTamTexto);
            m_dosSaidaDeDados.writeInt(m_iBCONN);
            m_dosSaidaDeDados.writeInt(m_iBCONNid);

			m_dosSaidaDeDados.flush();

        	byDados = baosGravarDados.toByteArray();
            m_objisdtcp.transmitir(byDados);
            baosGravarDados.close();

            m_dosSaidaDeDados.close();
            m_disEntradaDeDados.close();
            m_objisdtcp.desconectar();

            m_bConectado = false;
        } catch (java.io.IOException erro) {
            // A conexao fica fechada e o erro chega ao chamador
            m_objisdtcp.desconectar();
            m_bConectado = false;
            throw new ISDException(erro.getMessage(),"ISDPAConexao.desconectarTransacao",261,0);
        }
    }

    /**
     * Accepts a length only between 0 and the bytes still unread in the current message, so a
     * corrupt size fails as an IOException, and thus code 261, instead of allocating a negative or
     * huge array.
     */
    private int tamanhoValido(int iTam) throws IOException {
        if (iTam < 0 || iTam > m_disEntradaDeDados.available()) {
            throw new IOException("tamanho invalido na mensagem recebida");
        }
        return iTam;
    }

    /**
     * Called by transmitir for each new transaction but not for a restart send, so parked blocks
     * survive a restart.
     */
    void initBlocosDaConex() {
        m_ListaBlocos.removeAllElements();
        m_NroBuffers = 0;
    }

    /**
     * Keeps m_ListaBlocos sorted by block number: an empty list or a number above the last one
     * appends, otherwise the block goes before the first larger number. A number equal to the last
     * one finds no larger entry and is not added.
     */
    void insElemento(BlocoRx objBlocoRx) throws ISDException  {
        int ipos = 0;
        int i=0;
        BlocoRx objBlocoLista;
		int  iNumElem;

        try {
	        // Verifica se est\u00e1 vazio
	        if (m_ListaBlocos.isEmpty()) {
	            m_ListaBlocos.addElement(objBlocoRx);
	        } else { 
		        // Verifica se \u00c9 o ultimo
		        objBlocoLista = (BlocoRx)m_ListaBlocos.lastElement();
            
		        if (objBlocoRx.getNoBloco() > objBlocoLista.getNoBloco()) {
		            m_ListaBlocos.addElement(objBlocoRx);
		        } else { 
					// Nao \u00e9 o ultimo, procura o local adequado...
					iNumElem = m_ListaBlocos.size();
					while (i<iNumElem) {
						objBlocoLista = (BlocoRx)m_ListaBlocos.elementAt(i);
						if (objBlocoLista==null) {
							continue;
                        }
						ipos = objBlocoLista.getNoBloco();
		                if (ipos > objBlocoRx.getNoBloco()) {
		                    m_ListaBlocos.insertElementAt(objBlocoRx,i); 
			                break;
		                } // Achou?
						i++;
		            } // Fim do la\u00e7o para localizar...
	            } // \u00c9 o ultimo?
	        } // \u00c9 vazio?
        } catch (NoSuchElementException erro1) {
			throw new ISDException(erro1.getMessage(),"ISDPAConexao.insElemento",36,0);
        } catch (ArrayIndexOutOfBoundsException erro2) {
			throw new ISDException(erro2.getMessage(),"ISDPAConexao.insElemento",36,0);
        }
    }

    /**
     * Takes the head of the list only when it is the expected block number: it copies the fields
     * and a fresh copy of the text into objBlocoRx (null for an empty text), removes the head,
     * advances the expected number, lowers the count and returns 15. An empty list or another head
     * returns 0 and leaves objBlocoRx unchanged.
     */
    int retBlocoDaConex(BlocoRx objBlocoRx) throws ISDException {
        BlocoRx objBlocoLista=null;
        int i=0;
        int icod_ret = 15;
		int iTamBufRx;

        try {
	        // Verifica se est\u00e1 vazio
			if (m_ListaBlocos.isEmpty()) {
	            icod_ret = 0;  // Responde 0
	        } else {
				// Carrega em objeto e verifica se socitou este bloco
				objBlocoLista = (BlocoRx)m_ListaBlocos.elementAt(0);
		        if (m_shNroBloco != objBlocoLista.getNoBloco()) {
					icod_ret = 0;
	            } else { 
    	            if (m_VerResposta == 1) {  
						m_VerResposta = 2;
					}else {
						// Obtem cada campo individualmente...
						objBlocoRx.setIdentBloco(objBlocoLista.getIdentBloco());
						objBlocoRx.setIndChaining(objBlocoLista.getIndChaining());
						objBlocoRx.setCodRetApl(objBlocoLista.getCodRetApl());
						objBlocoRx.setNoBloco(objBlocoLista.getNoBloco());
						objBlocoRx.setTamBuffer(objBlocoLista.getTamBuffer());
						// Aloca uma \u00e1rea adequada para a mensagem...
						iTamBufRx = objBlocoRx.getTamBuffer();
						objBlocoRx.setBuffer(new byte[iTamBufRx]);
						// Efetua a copia do buffer do objeto para armazenar no buffer de trabalho...
						if (iTamBufRx > 0) {
							System.arraycopy(objBlocoLista.getBuffer(),0,objBlocoRx.getBuffer(),0,iTamBufRx);
						} else {
							objBlocoRx.setBuffer(null);
						}
						// Remove o elemento e incremente o contador...
						m_ListaBlocos.removeElementAt(0);
		        		m_shNroBloco++;
                        m_NroBuffers--;
        	        }
	            }
	        }
        } catch (ArrayIndexOutOfBoundsException erro1) {
			throw new ISDException(erro1.getMessage(),"ISDPAConexao.retBlocoDaConex",36,0);
        } catch (IndexOutOfBoundsException erro2) {
			throw new ISDException(erro2.getMessage(),"ISDPAConexao.retBlocoDaConex",36,0);
        } catch (NullPointerException erro3) {
			throw new ISDException(erro3.getMessage(),"ISDPAConexao.retBlocoDaConex",36,0);
        } catch (Exception erro4) {
			throw new ISDException(erro4.getMessage(),"ISDPAConexao.retBlocoDaConex",36,0);
        }
        return icod_ret;
    }

	/**
	 * Parks a copy of a received block: a null text buffer stores nothing, otherwise the fields
	 * and the first getTamBuffer bytes are copied, so later reuse of the receive buffer cannot
	 * change the parked data, and the count rises. Copy failures become code 40, other errors 36.
	 */
	void insBlocoDaConex(byte[] byBufferRx,BlocoRx objBlocoRx) throws ISDException {
        int iTamBloco;
        BlocoRx objBlocoLista=new BlocoRx();

        // Valida a mensagem
		if (byBufferRx==null) {
            return;
        }

        // Aloca uma \u00e1rea adequada para a mensagem...
        objBlocoLista.setCodRetApl(objBlocoRx.getCodRetApl());
		objBlocoLista.setNoBloco(objBlocoRx.getNoBloco());
		objBlocoLista.setTamBuffer(objBlocoRx.getTamBuffer());
        objBlocoLista.setIdentBloco(objBlocoRx.getIdentBloco());
        objBlocoLista.setIndChaining(objBlocoRx.getIndChaining());
		objBlocoLista.setBuffer(null);


        try {
	        iTamBloco = objBlocoLista.getTamBuffer();
	        if (iTamBloco>0) {
		        objBlocoLista.setBuffer(new byte[iTamBloco]);
    		    System.arraycopy(byBufferRx,0,objBlocoLista.getBuffer(),0,iTamBloco);
            } 
            insElemento(objBlocoLista);
            m_NroBuffers++;
        } catch (IndexOutOfBoundsException erro1) {
			throw new ISDException(erro1.getMessage(),"ISDPAConexao.insBlocoDaConex",40,0);
        } catch (Exception erro2) {
			throw new ISDException(erro2.getMessage(),"ISDPAConexao.insBlocoDaConex",36,0);
        }
	}

}
// ==============================================================================
