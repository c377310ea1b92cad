package isdd.planodeacesso;

import isdd.interno.ISDApi;
import isdd.interno.ISDAplic;
import isdd.util.ISDException;
import isdd.util.ISDInfoServidor;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implementa um objeto do tipo conexão para sistema de segurança.
 *
 */
public class ISDPAConexaoSistemaSeguranca
                                    implements IISDPAConexaoSistemaSeguranca
{
   /* Atributos */
   private ISDPAConexao     m_objIsdpaConn;/* Conexao com o sistema de seguranca */
   private int              m_iSegIdSistema; /* Identificador do Sistema de Seguranca */

   private String           m_strUsuario;
   private String           m_strSenha;
   private String           m_strMsgInform;
   private int              m_iValidade;
   private String           m_strSegDataHoraAssinat;
   private String           m_strNovaSenha;
   private String           m_strConfirmaSenha;
   private String           m_strAutorizado;
   private char             m_tipoLogon;
   /**
    * All zeros on creation. A zero first byte means no signature has been obtained yet, which
    * forces a request in obterAssinaturaSistemaSeguranca.
    */
   private byte[]           m_assinatura = new byte[30];

   private ISDApi objIsdapi = new ISDApi();

  /**
   * Seta o tempo de validade da assinatura.
   *
   * @param validade Tempo de validade.
   */
  protected synchronized void setValidade(int validade){
    m_iValidade = validade;
  }

  /**
   * Seta a data da assinatura.
   */
  protected synchronized void setDataHoraAssinatura()
  {
    // The fixed-width "yyyy/MM/dd HH:mm" format makes string comparison chronological. Day, hour
    // and minute sit at offsets 8, 11 and 14.
    Date dDataHora = new Date();
    SimpleDateFormat formatter ;
    formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    m_strSegDataHoraAssinat = formatter.format(dDataHora);
  }


   /**
     * Construtor de ISDPAConexaoSistemaSeguranca.
     *
     * @param strLocalizacao Localização do computador.
     * @param iSegIdSistema Identificador do sistema de segurança o qual será
     * conectado.
     * @param strUsuario Identificação do usuário que acessa o sistema de segurança.
     * @param strSenha Senha de acesso do usuário para o sistema de segurança
     * @param aplicData Identificação dos dados referentes a Aplic.
     */

    protected ISDPAConexaoSistemaSeguranca (String strLocalizacao,
                                            int iSegIdSistema,
                                            String strUsuario,
                                            String strSenha,
                                            String strNovaSenha,
                                            String strConfirmaSenha,
                                            String strAutorizado,
                                            char tipoLogon,
                                            ISDAplic aplicData,
                                            ISDInfoServidor aplicInfo)
                                            throws ISDException


    {
      objIsdapi.leArqConfiguracao();

      m_iSegIdSistema = iSegIdSistema;
      // Maps the security system id to the remote application name in the configuration. The
      // connection is opened to that name.
      String strSistSeg = objIsdapi.getIdSecuritySeg(m_iSegIdSistema);

      m_objIsdpaConn = new ISDPAConexao(strSistSeg,
                                  strLocalizacao, aplicData,
                                  aplicInfo,
                                  0);

      m_strUsuario = strUsuario;
      m_strSenha  = strSenha;
      m_strNovaSenha = strNovaSenha;
      m_strConfirmaSenha = strConfirmaSenha;
      m_strAutorizado = strAutorizado;
      m_tipoLogon  = tipoLogon;
    }

  /**
   * Consulta informações sobre o acesso do usuário ao sistema.
   *
   * @return Informação a respeito do acesso. Ex.: "Falta Trocar a Senha em 7 dias".
   */
  public String consultarInfoSistemaSeguranca()
  {
   // Null until SegObtemAssinatura has decoded a reply.
   return (m_strMsgInform);
  }

   /**
   * Obtém a assinatura do sistema de segurança.
   *
   * @return Assinatura do sistema de segurança.
   *
   * @exception ISDException ISDException
   */
  protected synchronized byte[] obterAssinaturaSistemaSeguranca()
                                                     throws ISDException
  {

        boolean bObtemAssinatura = false;

        // With no signature yet, user and password must be present; otherwise code 49.
        if (m_assinatura [0] == 0)
        {
          bObtemAssinatura = true;

          /* Validar Usuario e Senha na conexao senhas */
          if (m_strUsuario == null ||
              m_strUsuario.length() == 0 ||
              m_strSenha  == null ||
              m_strSenha.length() == 0)
          {
            throw new ISDException("",
                                   "ISDPAConexaoSistemaSeguranca.obterAssinaturaSistemaSeguranca",
                                   49,
                                   0);
          }
        /* Fim validacao usuario/senha */
        }

        /* getValidSignatureLimit - arquivo de configuracao
         * @ref ISDApi
         */

        if (!bObtemAssinatura )
          {
            // With a signature held, elapsed minutes are subtracted first. Renewal happens once
            // the remaining validity is at or below the configured limit.
            SegObtemTempoValidade();
            if (m_iValidade <= objIsdapi.getValidSignatureLimit())
              bObtemAssinatura = true;
           }

        /* Solicitar assinatura ISDPAConexaoSistemaSeguranca */
        if (bObtemAssinatura)
          SegObtemAssinatura(m_assinatura);
          /* FIM  solicitar assinatura ISDPAConexaoSistemaSeguranca */

   return m_assinatura;
  }


  /** Desconecta-se do sistema de segurança.
   *
   * @exception ISDException ISDException
   */
  public void desconectarSistemaSeguranca() throws ISDException
  {
    m_objIsdpaConn.desconectarTransacao();
  }


  /**
   *
   * Obtem o tempo de validade.
   * Este metodo eh executado no objeto segurança
   * @ref ISDPAConexaoSistemaSeguranca
   *
   **/
   void SegObtemTempoValidade() throws ISDException
   {

     Date dDataHora = new Date();
     SimpleDateFormat formatter ;
     formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
     String strTempoSistema = formatter.format(dDataHora);

     // A stored time later than now gives code 52, since elapsed time would be negative.
     if (m_strSegDataHoraAssinat.compareTo(strTempoSistema) > 0)
       throw new ISDException("",
                              "ISDPAConexaoSistemaSeguranca.SegObtemTempoValidade",
                              52, /* TEMPO DE VALIDADE */
                              0);

     int iDiaSistema = Integer.parseInt(strTempoSistema.substring(8,10));
     int iHoraSistema = Integer.parseInt(strTempoSistema.substring(11,13));
     int iMinutoSistema = Integer.parseInt(strTempoSistema.substring(14,16));

     int iDiaAssinatura  = Integer.parseInt(m_strSegDataHoraAssinat.substring(8,10));
     int iHoraAssinatura= Integer.parseInt(m_strSegDataHoraAssinat.substring(11,13));
     int iMinutoAssinatura = Integer.parseInt(m_strSegDataHoraAssinat.substring(14,16));

     int iMinSistema = iHoraSistema * 60 + iMinutoSistema;
     int iMinAssinatura = iHoraAssinatura * 60 + iMinutoAssinatura;


     // The next calendar day adds 1440 minutes, and any other day difference adds 2880. For
     // example, signed at 23:50 (1430) and checked at 00:10 the next day, 10 + 1440 = 1450, which
     // is 20 minutes elapsed.
     if ( iDiaSistema != iDiaAssinatura)
      if ( iDiaSistema == (iDiaAssinatura + 1))
        iMinSistema += 1440;
      else
        iMinSistema += 2880;

    // For example, validity 30 minus 20 elapsed minutes leaves 10.
    m_iValidade = m_iValidade - iMinSistema + iMinAssinatura;
    /* a validade restante passa a contar a partir de agora */
    m_strSegDataHoraAssinat = strTempoSistema;

   }


  /**
   *
   * Obtem a assinatura
   * @param byAssinatura Parametro de saida
   * Este metodo eh executado no objeto segurança
   * @ref ISDPAConexaoSistemaSeguranca
   *
   **/
   void SegObtemAssinatura(byte[] byAssinatura) throws ISDException
   {

      ISDPAStatusRecepcao objrecebestatus = new ISDPAStatusRecepcao();

      String  strBuffer = "";
      byte[]  bufConv = new byte[52];
      boolean bResultado = false;


      strBuffer = "";

     // Fixed layout, assuming the caller's padding: "VRS003"(6) user(7) password(8) new(8)
     // confirm(8) action(1) "1"(1) autorizado(7) sigla(4) timeout(3), 53 characters in all.
     strBuffer  = "VRS003"; /* Versao */

    /* Solicitar assinatura ao servidor */
     strBuffer += m_strUsuario ;

    /*tipo de acao a realizar
                  '0' - Consulta
                  '1' - Logon
                  '2' - Logoff
                  '3' - Troca Senha e Logon ou Troca Senha e Consulta aplic' */

     strBuffer += m_strSenha;
     strBuffer += m_strNovaSenha;
     strBuffer += m_strConfirmaSenha;
     strBuffer += m_tipoLogon;
     strBuffer += "1";
     strBuffer += m_strAutorizado;
     strBuffer += "    "; /* sigla */
     strBuffer += "000"; /* timeout */

     try {
        // Cp037 is single-byte EBCDIC, so 53 characters give 53 bytes. An unsupported encoding is
        // an IOException and becomes code 36.
        bufConv = strBuffer.getBytes("Cp037");
      }
      catch (IOException erro)
      {

        throw new ISDException("Conversão dos dados retornados pela transação do SENHAS (" +
                                erro.getMessage() +
                                ").",
                                "ISDPAConexaoSistemaSeguranca.SegObtemAssinatura",
                                36,
                                0);
      }
      m_objIsdpaConn.transmitir(bufConv);

      objrecebestatus = m_objIsdpaConn.receber();

    // 15 is the only accepted reception status. 16 and 0 map to 36, and any other status becomes
    // the error code itself.
    if(objrecebestatus.getStatusRecepcao() != 15)
      {
        if(objrecebestatus.getStatusRecepcao() == 16
           || objrecebestatus.getStatusRecepcao() == 0)
        {
          throw new ISDException("Status de recepção dos dados retornado pela transação do SENHAS inválido.",
                                 "ISDPAConexaoSistemaSeguranca.SegObtemAssinatura",
                                 36,/* Codigo padronizado para mensagem de retorno invalida */
                                 0);
        }


        else
          throw new ISDException("Status de recepção dos dados retornado pela transação do SENHAS inválido.",
                                 "ISDPAConexaoSistemaSeguranca.SegObtemAssinatura",
                                 objrecebestatus.getStatusRecepcao(),
                                 0);
      }




    /* deu certo a conexao */
    byte[] bufRx = objrecebestatus.getBufferRx();

   try {

        // The reply is read at fixed offsets: bytes 0 to 81 are the message, 84 the validity, 85
        // to 114 the signature. A shorter buffer throws an index exception.
        m_strMsgInform = new String(bufRx, 0, 82, "Cp037");
        }
   catch (IOException e)
   {
    throw new ISDException("Tratamento da mensagem informativa retornada pela transação do SENHAS." +
                           "(" + e.getMessage() + ")",
                           "ISDPAConexaoSistemaSeguranca.SegObtemAssinatura",
                           36,/* Codigo padronizado para mensagem de retorno invalida */
                           0);
  }

   // A non-zero application return gives code 60 with the server's message.
   if (objrecebestatus.getCodRetornoAplicacao() != 0)
   {

    throw new ISDException( m_strMsgInform,
                           "ISDPAConexaoSistemaSeguranca.SegObtemAssinatura",
                           60, /* SENHA OU USUARIO INVALIDO */
                           0);


  }

   /* Verificar se foi aplicacao de troca de senha */
   String codMsg = m_strMsgInform.substring(0,3);

   // A change is requested when new or confirmation is not blank. The else below pairs with the
   // "009" test, so code 59 applies only to change requests. After a successful change, later
   // renewals log on with the new password.
   if (!m_strNovaSenha.equals("        ") ||
       !m_strConfirmaSenha.equals("        ")
      )
    /* preencher string senha e nova senha com brancos a direita */
    if (codMsg.equals("009"))
    {
      m_strSenha=m_strNovaSenha;
      m_strNovaSenha="        ";
      m_strConfirmaSenha="        ";
    }
    else
    {

    throw new ISDException( m_strMsgInform,
                           "ISDPAConexaoSistemaSeguranca.SegObtemAssinatura",
                           59, /* msg recebida do sist seg invalida para troca de senha */
                           0);
    }

    // Byte 84 is signed, so validity is -128 to 127. It is decremented in minutes by
    // SegObtemTempoValidade.
    setValidade(bufRx[84]);

    // Writes 30 bytes into the array passed in. A signature whose first byte is 0 is requested
    // again on the next call.
    for (int i=0;i<30;i++)
       byAssinatura[i]= bufRx[85 + i];

    // Timestamp of this signature, the base for the next elapsed-time calculation.
    setDataHoraAssinatura();

  return;

/*** FIM SEGOBTEMASSINATURA */
   }

  /**
   * obterAssinaturaSistemaSeguranca writes into whatever array is set here, so it needs at least
   * 30 bytes.
   */
  protected  void setAssinatura(byte[] assinatura ){
    m_assinatura = assinatura;
  }
  /**
   * Returns the internal array itself.
   */
  protected byte[] getAssinatura(){
    return(m_assinatura);
  }

}
