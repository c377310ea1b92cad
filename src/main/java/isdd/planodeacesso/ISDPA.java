package isdd.planodeacesso;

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

/**
 * Implementa acessos intercomputadores através do serviço Plano de Acesso.
 *
 */

public class ISDPA implements IISDPA {

    /* Tamanho do headear da mensagem */
    static final short TAM_HEADER      = 10;

    /* Solicitacoes validas no Servidor  */
    static final byte S_CONECTA        =  1;  /* Abertura de canal virtual        */
    /**
     * Each response code is its request code with the high bit set, read as a signed byte. For
     * example S_CONECTA 1 becomes 0x81 = -127, and S_STATUS 6 becomes 0x86 = -122.
     */
    static final byte R_CONECTA        = -127;
    static final byte S_INFO           =  2;  /* Envia informacao                 */
    static final byte R_INFO           = -126;
    static final byte S_TRANSMITE      =  3;  /* Transmite para receptor virtual  */
    static final byte R_TRANSMITE      = -125;
    static final byte C_TRANSMITE      = -13; /* Confirmacao para transmissao     */
    static final byte C_RECEBE         = -12; /* Confirmacao para recepcao        */
    static final byte S_DESCONECTA     =  5;  /* Fecha canal virtual              */
    static final byte S_STATUS         =  6;  /* Recuperar o status da conexao    */
    static final byte R_STATUS         = -122;/* Recebe o status da conexao       */

    static final short MAX_CONN_SEG    =  5;

    /**
     * Limits the length of the local and remote application names. It is also the fixed width of
     * the localization field in the status request.
     */
    static final int TAM_NOMEAPLIC     = 8;


    /*
     * Atributos
     */

     private short     m_shtPortaServ   = 0;  /* Porta disponibilizada */
     /**
      * The IP is kept as an int for ISDAplic and, below, as a string because Socket takes a host
      * string.
      */
     private int       m_intIPServ = 0; /* IP Servidor */
     private String      m_strIPServ; /* IP Servidor */
     /* Variáveis não publicadas. */
     private String      m_strUser;
     private String      m_strComputerName;
     private int       m_intCodJuncao;
     private String      m_strAplicLocal; /*  Nome da Aplic. Local*/
     /**
      * Holds only 1 to 32, excluding 4, because the constructor rejects every other value.
      */
     private byte      m_byServico; /* ServicoSolicitado, only one */


    ISDAplic     m_objIsdaplic      = new ISDAplic(); /* Dados Aplic Local e Remota */
    ISDInfoServidor m_objIsdinfo    = new ISDInfoServidor(); /* Dados Info */
    ISDServidor      m_objServidorISD;

    ISDApi        m_objIsdapi; /* arquivo de configuracao */

    /**
     * Source of zero bytes for padding fixed-width request fields. At most TAM_NOMEAPLIC (8) of
     * them are ever written.
     */
    private byte[] m_abyZeros;


  /**
   * Construtor protegido que cria uma instância sem interrupções na operação de envio e recepção de mensagem.

   * @param strNomeAplic Nome da aplicação.
   * @param iServico Indica o tipo de servico solicitado.
   * Os tipos de servicos possiveis são: Acesso Consulta (ISD_S_CONSULTA=1),
   * Acesso Alteração (ISD_S_ALTERACAO=2), Acesso ISD Consulta (ISD_S_ISDCONSULTA=3).<br>
   *
   */
  protected ISDPA(String strNomeAplic, int iServico) throws ISDException {

    /* Cria a instância de ISDServidor */
      m_objServidorISD = new ISDServidor(iServico);

    /* Instancia um objeto ISDApi */
    m_objIsdapi = new ISDApi();

    m_abyZeros = new byte[50];
    Arrays.fill(m_abyZeros, (byte) 0);

    // The configuration is read before the arguments are checked, so the getters used below return
    // loaded values. An invalid name is only rejected after this read.
    m_objIsdapi.leArqConfiguracao();

    // Code 38 is used throughout for a missing or empty argument, and 40 for one longer than its
    // field.
    if (strNomeAplic == null || strNomeAplic.length() == 0)
            throw  new ISDException("", "ISDPA.ISDPA", 38, 0); /* Codigo do erro */

    // length() counts chars, so the 8 limit is on characters, not encoded bytes.
    if (strNomeAplic.length() > TAM_NOMEAPLIC) /* Nome da aplicacao tem no maximo 8 bytes */
            throw  new ISDException("", "ISDPA.ISDPA", 40, 0); /* Codigo do erro */


    /* Valida o servico solicitado. */
    if (iServico < 1 || iServico > 32 || iServico == 4)
      throw new ISDException("", "ISDPA.ISDPA", 42, 0); /* Codigo do erro */


    /* Inicializa atributos do ISDPA a partir da leitura do arquivo de configuracao */

    m_intIPServ = m_objServidorISD.getIPServISD(); /* IP do servidor ISD */
    // String form used by consultarStatus to open the socket.
    m_strIPServ = ISDIPAddress.iptoString(m_intIPServ);

    m_shtPortaServ = m_objServidorISD.getPortServISD(); /* Porta TCP do servidor ISD */


    /* Dados obtidos por leArqConfiguracao
     * @ref ISDApi
     */

    m_intCodJuncao = m_objIsdapi.getDepartmentCode();
    // User and computer name from the configuration file, sent as user and terminal on every
    // connection.
    m_strUser = m_objIsdapi.getUsuario();
    m_strComputerName = m_objIsdapi.getComputerName();

    /* Nome da Aplicacao Local */
    m_strAplicLocal = strNomeAplic;
    // Fits in a byte because the range was checked above.
    m_byServico  = (byte)iServico;

  }

  /**
   * Construtor protegido que cria uma instância sem interrupções na operação de envio e recepção de mensagem.
   *
   * @param strNomeAplic Nome da aplicação.
   * Os tipos de serviços possíveis são: Acesso Consulta (ISD_S_CONSULTA=1),
   * Acesso Alteração (ISD_S_ALTERACAO=2), Acesso ISD Consulta (ISD_S_ISDCONSULTA=3).<br>
   *
   */

    protected ISDPA(String strNomeAplic ) throws ISDException
    {
    /* Inicializa o valor deste atributo com 1, o qual representa
     * o identificador do acesso de consulta, e chama o outro construtor da classe.
     */
    this(strNomeAplic, 1);
    }


  /**
   * Conecta-se a uma aplicação.
   *
   * @param strRemApl Nome da aplicação que será conectado.
   * @param strLocalizacao Localização da conexão no servidor.
   *
   * @return Objeto que gerencia a conexão efetuada.
   * @exception ISDException ISDException.
   */
  public  IISDPAConexao   conectarTransacao(String strRemApl,
                String strLocalizacao) throws ISDException  {

    /* Verifica se o parametro strRemApl e valido */
    if (strRemApl == null || strRemApl.length() == 0)
        throw  new ISDException("", "ISDPA.conectarTransacao", 38, 0); /* Codigo do erro */

    /* Tamanho maximo do nome da aplicacao Remota e 8 */
    if (strRemApl.length() > TAM_NOMEAPLIC)
      throw  new ISDException("", "ISDPA.conectarTransacao", 40, 0); /* Codigo do erro */

    /* Tamanho maximo para a localizacao e 8 bytes */
    if (strLocalizacao == null || strLocalizacao.length() <=8)
    {
        /* Dados para inicializar o objeto ISDAplic */
            m_objIsdaplic.setIP_ISDServ(m_intIPServ);
            // Every connection created by this object receives the same m_objIsdaplic and
            // m_objIsdinfo instances, refilled on each call.
            m_objIsdaplic.setPortISDServ(m_shtPortaServ);
            m_objIsdaplic.setAplicLocal(m_strAplicLocal);
            m_objIsdaplic.setProgLocal("programa_java");
            m_objIsdaplic.setCodJuncao(m_intCodJuncao);
            m_objIsdaplic.setServico(m_byServico);
            m_objIsdaplic.setAplic(0);
            m_objIsdaplic.setUser(m_strUser);
            m_objIsdaplic.setTerminal(m_strComputerName);
            m_objIsdaplic.setBULS(0);


            ISDPAConexao objIsdpaConn;

        /* @ref ISDPAConexao */
          objIsdpaConn = new ISDPAConexao(strRemApl, strLocalizacao,
                                             m_objIsdaplic, m_objIsdinfo,
                                             0);
          IISDPAConexao objRetorno =  objIsdpaConn;

          // A null localization is accepted and passed through unchanged. The one-argument
          // overload passes "" instead.
          return  objRetorno;
    }

    else
      throw  new ISDException("", "ISDPA.conectarTransacao", 40, 0); /* Codigo do erro */
  }



  /**
   * Conecta-se a uma aplicação.
   *
   * @param strRemApl Nome da aplicação que será conectado.
   *
   * @return Objeto que gerencia a conexão efetuada.
   * @exception ISDException ISDException
   */
  public IISDPAConexao conectarTransacao(String strRemApl) throws ISDException {
    /* nao possui localizacao */
    return conectarTransacao(strRemApl, "");
  }




  /**
   * Conecta-se a uma aplicação.
   *
   * @param strRemApl Nome da aplicação que será conectado.
   * @param strLocalizacao Localização do computador.
   * @param connSeg Objeto que representa a conexão de sistema de segurança.
   * @return Objeto que gerencia a conexão.
   * @exception ISDException ISDException
   * @see ISDPAConexaoSistemaSeguranca
   */

  public IISDPAConexao conectarTransacao(String strRemApl,
                                           String strLocalizacao,
                                           IISDPAConexaoSistemaSeguranca connSeg)
                                           throws ISDException  {

    // Null and empty names give code 38, as in the other overload.
    if (strRemApl == null)
      throw  new ISDException("", "ISDPA.conectarTransacao", 38, 0); /* Codigo do erro */

    if (strRemApl.length() == 0)
      throw  new ISDException("", "ISDPA.conectarTransacao", 38, 0); /* Codigo do erro */

    if (strRemApl.length() > TAM_NOMEAPLIC)
      throw  new ISDException("", "ISDPA.conectarTransacao", 40, 0); /* Codigo do erro */

    // A null localization is allowed here and reaches ISDPAConexao as null.
    if (strLocalizacao != null && strLocalizacao.length() > 8)
      throw  new ISDException("", "ISDPA.conectarTransacao", 40, 0); /* Codigo do erro */

    /* Dados para inicializar o objeto ISDAplic */
    m_objIsdaplic.setIP_ISDServ(m_intIPServ);
    // Same fill as the overload without connSeg.
    m_objIsdaplic.setPortISDServ(m_shtPortaServ);
    m_objIsdaplic.setAplicLocal(m_strAplicLocal);
    m_objIsdaplic.setProgLocal("programa_java");
    m_objIsdaplic.setCodJuncao(m_intCodJuncao);
    m_objIsdaplic.setServico(m_byServico);
    m_objIsdaplic.setAplic(0);
    m_objIsdaplic.setUser(m_strUser);
    m_objIsdaplic.setTerminal(m_strComputerName);
    m_objIsdaplic.setBULS(0);

    ISDPAConexao objIsdpaConn;

    // connSeg must be an ISDPAConexaoSistemaSeguranca. Any other implementation of the interface
    // fails here with ClassCastException, while null passes the cast.
    objIsdpaConn = new ISDPAConexao(strRemApl, strLocalizacao, m_objIsdaplic,
                                   m_objIsdinfo, (ISDPAConexaoSistemaSeguranca)connSeg);

    return objIsdpaConn;
  }



  /**
   * Conecta-se a uma aplicação.
   *
   * @param strRemApl Nome da aplicação que será conectado.
   * @param connSeg Objeto que representa a conexão de sistema de segurança.
   *
   * @return Objeto que gerencia a conexão.
   * @exception ISDException ISDException
   */
  public  IISDPAConexao   conectarTransacao(String strRemApl, IISDPAConexaoSistemaSeguranca connSeg)
                throws ISDException  {
    /* nao possui localizacao */
    return  conectarTransacao(strRemApl, null, connSeg);
  }



  /**
   * Realiza uma conexão com um sistema de segurança.
   *
   * @param strLocalizacao Localização do computador.
   * @param iSegIdSistema Identificador do sistema de segurança o qual será conectado.
   * @param strUsuario Identificação do usuário que acessa o sistema de segurança.
   * @param strSenha Senha de acesso do usuário para o sistema de segurança.
   * @return Objeto que gerencia a conexão.
   * @exception ISDException ISDException
   */
  public  IISDPAConexaoSistemaSeguranca
                conectarSistemaSeguranca(String strLocalizacao,
                                         int iSegIdSistema,
                                       String   strUsuario,
                                   String     strSenha,
                                   String strNovaSenha,
                                   String strConfirmaSenha,
                                   String strAutorizado,
                                   char tipoLogon
                                   )

  throws ISDException {
    // User and password are required. The message names the offending field.
    if (strUsuario == null || strUsuario.length() == 0)
      throw  new ISDException("usuario", "ISDPA.conectarSistSeguranca", 38, 0); /* Codigo do erro */

    if (strSenha == null || strSenha.length() == 0)
      throw  new ISDException("senha", "ISDPA.conectarSistSeguranca", 38, 0); /* Codigo do erro */

    // Widths: user and autorizado at most 7 characters, password, new password, confirmation and
    // localization at most 8.
    if (strUsuario != null &&
       strUsuario.length() > 7)
      {
          throw  new ISDException("usuario", "ISDPA.conectarSistSeguranca", 40, 0); /* Codigo do erro */
      }
    if (strSenha != null &&
       strSenha.length() > 8)
      {
          throw  new ISDException("senha", "ISDPA.conectarSistSeguranca", 40, 0); /* Codigo do erro */
      }
    if (strLocalizacao != null &&
       strLocalizacao.length()  > 8)
      {
          throw  new ISDException("localizacao", "ISDPA.conectarSistSeguranca", 40, 0); /* Codigo do erro */
      }
    if (strNovaSenha != null &&
       strNovaSenha.length()  > 8)
      {
          throw  new ISDException("nova senha", "ISDPA.conectarSistSeguranca", 40, 0); /* Codigo do erro */
      }

    if (strConfirmaSenha != null &&
       strConfirmaSenha.length()  > 8)
      {
          throw  new ISDException("confirmacao da senha", "ISDPA.conectarSistSeguranca", 40, 0); /* Codigo do erro */
      }

    if (strAutorizado != null &&
       strAutorizado.length()  > 7)
      {
          throw  new ISDException("codigo do Autorizado", "ISDPA.conectarSistSeguranca", 40, 0); /* Codigo do erro */
      }

        /* setar usuario */
        String strUserAux = "       " + strUsuario;
        // Right-aligns the user in 7 characters with leading blanks. For example "abc" gives a
        // 10-character string, iTam 3, result "    abc". Length at most 7 keeps iTam at or above
        // 0.
        int iTam = strUserAux.length() - 7;
        strUserAux= strUserAux.substring(iTam);

        /* FINALIZOU CARGA USUARIO */


        /* Setar senha de usuario alterada */
        /* preencher com branco a direita maximo 8 caracteres string */
        String strSenhaAux = strSenha + "        ";
        // Left-aligns the password in 8 characters: "abc" becomes "abc     ".
        strSenhaAux=strSenhaAux.substring(0,8);

        /* FINALIZOU CARGA senha */

        /* Setar Nova senha */
        /* preencher com branco a direita maximo 8 caracteres string */

        if (strNovaSenha == null)
          strNovaSenha = "";

        // A null new password becomes 8 blanks. SegObtemAssinatura compares against 8 blanks to
        // tell that no password change was asked.
        String strNovaSenhaAux = strNovaSenha + "        ";
        strNovaSenhaAux= strNovaSenhaAux.substring(0,8);
        /* FIM SETAR STRING */

        /* Setar campo senha de usuario confirmada */
        /* preencher com branco a direita maximo 8 caracteres string */
        if (strConfirmaSenha == null)
          strConfirmaSenha = "";

        // Same rule for the confirmation: null becomes 8 blanks.
        String strConfSenhaAux = strConfirmaSenha + "        ";
        strConfSenhaAux= strConfSenhaAux.substring(0,8);
        /* preencher com branco a esquerda maximo 7 caracteres string */

        if (strAutorizado == null)
          strAutorizado = "";

        // Right-aligned in 7 characters like the user. Null becomes 7 blanks.
        String strDigitadoAux= "       " + strAutorizado;
        iTam = strDigitadoAux.length() - 7;
        strDigitadoAux= strDigitadoAux.substring(iTam);


        /* Dados para inicializar o objeto ISDAplic */
        m_objIsdaplic.setIP_ISDServ(m_intIPServ);
        m_objIsdaplic.setPortISDServ(m_shtPortaServ);
        m_objIsdaplic.setAplicLocal(m_strAplicLocal);
        m_objIsdaplic.setProgLocal("programa_java");
        m_objIsdaplic.setCodJuncao(m_intCodJuncao);
        m_objIsdaplic.setServico(m_byServico);
        m_objIsdaplic.setAplic(0);
        m_objIsdaplic.setUser(m_strUser);
        m_objIsdaplic.setTerminal(m_strComputerName);
        m_objIsdaplic.setBULS(0);

    /*  Instancia um objeto da classe ISDPAConexaoSistemaSeguranca
     * @ref ISDPAConexaoSistemaSeguranca
     */
    ISDPAConexaoSistemaSeguranca objIsdpaConnSeg;
     // The credential fields passed here are already padded to their fixed widths. The request
     // layout in SegObtemAssinatura depends on that, while the localization is passed unpadded.
     objIsdpaConnSeg = new ISDPAConexaoSistemaSeguranca(strLocalizacao,
                                                        iSegIdSistema,
                                                        strUserAux,
                                                        strSenhaAux,
                                                        strNovaSenhaAux,
                                                        strConfSenhaAux,
                                                        strDigitadoAux,
                                                        tipoLogon,
                                                        m_objIsdaplic,
                                                        m_objIsdinfo);




     /* Obter assinatura *conn senha sistema de segurança */

     byte[] assinaturaAux = new byte[30];
     // Requests the signature before returning. A rejected user or password therefore surfaces
     // here as an ISDException, and no connection object is returned.
     assinaturaAux = objIsdpaConnSeg.obterAssinaturaSistemaSeguranca();

    /*  @ref ISDPAConexaoSistemaSeguranca */
    return objIsdpaConnSeg;
 }

  /**
   * Realiza uma conexão com um sistema de segurança.
   *
   * @param iSegIdSistema Identificador do sistema de segurança.
   *
   * @param strUsuario Identificação do usuário que acessa o sistema de segurança.
   * @param strSenha Senha de acesso do usuário.
   * @return Objeto que gerencia a conexão.
   * @exception ISDException ISDException
   */
  public IISDPAConexaoSistemaSeguranca
                              conectarSistemaSeguranca(int iSegIdSistema,
                                                       String   strUsuario,
                                                       String     strSenha)

    throws ISDException
  {
    // Short form: no localization, no password change, no autorizado, and action '1' (logon).
    return  conectarSistemaSeguranca(null, iSegIdSistema,
                                    strUsuario, strSenha,
                                   null, null,
                                   null, '1');


  }

  /**
   * Consulta o status no servidor.
   *
   * @param strLocalizacao Localização do computador.
   * @return O status do servidor.
   * @exception ISDException ISDException
   * @see ISDStatus
   */
  public ISDStatus consultarStatus(String strLocalizacao)
                                   throws ISDException {
  ISDStatus objStatus = new ISDStatus();

  int iLl, iRetorno, iTamTexto;
  byte bySolicitacao, byProtocolo;
  ByteArrayOutputStream baosGravarDados;
  boolean bChegouResp;
  int iTamFaltaLocalizacao = 0;
  // Initial capacity only; the buffer grows if more is written.
  baosGravarDados = new ByteArrayOutputStream(TAM_HEADER + TAM_NOMEAPLIC);

  // Localization is limited to 8, so the zero padding below is 0 to 8 bytes.
  if (strLocalizacao != null &&
    strLocalizacao.length() > 8)
  {

      /* Codigo do erro */
      throw  new ISDException("", "Isdpa32.consultarStatus",
                                    40, 0);
  }

  bySolicitacao = S_STATUS;
  byProtocolo = m_byServico;
  iRetorno = 0;
  iTamTexto = TAM_NOMEAPLIC;

  // For example 10 + 8 = 18.
  iLl = TAM_HEADER + iTamTexto;
  Socket sComunicacao = null;

    try {

      // A new TCP connection is opened per status query and closed before returning.
      sComunicacao = new Socket(m_strIPServ, m_shtPortaServ);
      InputStream isEntrada = sComunicacao.getInputStream();
      DataInputStream disEntradaDeDados = new DataInputStream(isEntrada);


      // The configured timeout is in seconds, for example 30 becomes 30000 ms. Zero means reads
      // wait without limit. An expired read throws an IOException subclass and ends up as code
      // 261.
      int mills = m_objIsdapi.getTimeoutNetDefault() * 1000;
      sComunicacao.setSoTimeout(mills);
      OutputStream osSaida = sComunicacao.getOutputStream();
      // Writes into the in-memory buffer, not the socket, so the whole request leaves in the
      // single write below.
      DataOutputStream dosSaidaDeDados = new DataOutputStream(baosGravarDados);
      byte[] byDados = new byte[18];
      // Written big-endian: length, request, protocol (the service code), return code, text
      // length.
      dosSaidaDeDados.writeInt(iLl);
      dosSaidaDeDados.writeByte(bySolicitacao);
      dosSaidaDeDados.writeByte(byProtocolo);
      dosSaidaDeDados.writeInt(iRetorno);
      dosSaidaDeDados.writeInt(iTamTexto);
      // No localization is sent as 8 zero bytes.
      if (strLocalizacao == null)
        dosSaidaDeDados.write(m_abyZeros, 0, TAM_NOMEAPLIC);
      else
      {
        // Localization padded with zeros to 8 bytes: "AB" is sent as 'A', 'B' plus 6 zeros.
        // writeBytes keeps only the low 8 bits of each char.
        iTamFaltaLocalizacao = TAM_NOMEAPLIC - strLocalizacao.length();
        dosSaidaDeDados.writeBytes(strLocalizacao);
        dosSaidaDeDados.write(m_abyZeros, 0, iTamFaltaLocalizacao);
      }
      dosSaidaDeDados.flush();
      byDados = baosGravarDados.toByteArray();
      osSaida.write(byDados, 0, byDados.length);

      bChegouResp = false;
      // Reads messages until an R_STATUS arrives. Any other message is discarded by skipping its
      // body, using the length in its header.
      while (!bChegouResp)
      {
        iLl = disEntradaDeDados.readInt();
        bySolicitacao = disEntradaDeDados.readByte();
        byProtocolo = disEntradaDeDados.readByte();
        iRetorno = disEntradaDeDados.readInt();
        iTamTexto = disEntradaDeDados.readInt();
        if (bySolicitacao == R_STATUS)
        {
          // A non-zero server return becomes the exception's error code.
          if (iRetorno != 0)
          {
            throw (new ISDException("", "ISDPA.consultarStatus",
                                    iRetorno, 0));
          }

          // Services 1 and 2 get a 6-byte body: line status, 3 skipped bytes, service status, 1
          // trailing byte. Higher services get 4 bytes: line status, 2 skipped bytes, service
          // status.
          if (m_byServico < 3)
           {
             objStatus.setStatusLinha(disEntradaDeDados.readByte());
             disEntradaDeDados.skipBytes(3);
             objStatus.setStatusServico(disEntradaDeDados.readByte());
             disEntradaDeDados.readByte();
           }
          else
          {
             objStatus.setStatusLinha(disEntradaDeDados.readByte());
             disEntradaDeDados.skipBytes(2);
             objStatus.setStatusServico(disEntradaDeDados.readByte());
          }

          bChegouResp = true;
        }
        else
           disEntradaDeDados.skipBytes(iLl - TAM_HEADER);
      }
      // The finally block closes the socket again. Closing an already closed Socket has no effect.
      baosGravarDados.close();
      dosSaidaDeDados.close();
      osSaida.close();
      disEntradaDeDados.close();
      isEntrada.close();
      sComunicacao.close();
    }
      catch (IOException erro) {
      // Any I/O failure, including connect refusal and read timeout, is reported as code 261 with
      // the original message.
      throw  new ISDException(erro.getMessage(), "ISDPA.consultarStatus",
                                261, 0); /* Codigo do erro */
    }
    finally {
      /* Em qualquer erro o socket tambem e fechado */
      try { if (sComunicacao != null) sComunicacao.close(); } catch (IOException erro) {}
    }
  return objStatus;
  }

/**
* Consulta o status no servidor.
*
* @return O status do servidor.
* @exception ISDException ISDException
*/
  public ISDStatus consultarStatus() throws ISDException {
  // No localization: the request carries 8 zero bytes in that field.
  return (consultarStatus(null));
  }

}
