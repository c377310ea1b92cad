package isdd.interno;

import isdd.util.ISDException;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

/**
 * Esta classe disponibiliza o acesso as informações do arquivo de configuração isdapi.properties
 *
 */
public class ISDApi{
    /**
     * Key of the system property holding the Java installation directory; it is read once in
     * leArqConfiguracao.
     */
    public static final String DIRETORIOJAVA="java.home";
    public static final String ARQUIVOCONFIG= "isdapi.properties";
    public static final String TIPO_SERVIDOR_ISDINS="SRV_INS";
    public static final String TIPO_SERVIDOR_ISDPA="SRV_PA";
    public static final String TIPO_SERVIDOR_ISDTX="SRV_TX";
    public static final String AMBIENTE_WINDOWS = "WINDOWS";
    /**
     * Set to 1 only after leArqConfiguracao finishes every step. It is static, so the first
     * complete load is shared by all instances in the JVM and later calls skip re-reading.
     */
    static int iConfiguracaoLida=0;
    private static String strIP;
    private static String strISDSVREQ, strPortSQL, strISDTXARQ, strSHARE_TXARQ, strCaminhoServidor, strTimeoutACK;
    private static String strTimeoutRESP, strBarraCaminho,strUsuario, strDiretorioJava, strCaminhoIsdapiCfg;
    private static String strDistr1, strDistr2, strISDSERV_DEFAULT, strDepartamentCode, strTimeoutDefault, strPortDistr, strIPDistr1, strIPDistr2;
    private static String strIPISDSERV_DEFAULT, strPortMonISDSERV, strPortMonISDEXEC, strPortDIV, strISDRXARQ, strISDTXLOG, strSHARE_RXARQ;
    private static String strPORT_ISDSERV_DEFAULT;
    private static String strRoteadorCICS,strPerifericoCICS,strHeaderCICS,strIdPerifericoCICS;
    private static String strValSigLim;
    private static String strIdSecSeg;
    private static String strComputerName;
    /**
     * Shared by every instance. Each constructor loads the file into this same object again, and
     * keys from the file replace what is already there.
     */
    private static Properties propVar =new Properties();

	/**
	 * Construtor da classe. Carrega o arquivo /isdd/isdapi.properties do classpath.
	 */
    public ISDApi() throws ISDException{
        // If the resource is not on the classpath, getResourceAsStream returns null and load
        // throws NullPointerException. The generic catch turns that into code -7, while read
        // failures get -17. The stream is closed after the load.
        try (InputStream isArquivo = getClass().getResourceAsStream("/isdd/isdapi.properties")) {
            propVar.load(isArquivo);

        }catch(IOException erro){
            throw new ISDException ("Erro na abertura de arquivo Properties - "+erro.getMessage(), "ISDApi.ISDApi", -17, 0);

        }catch(Exception e){
            throw new ISDException ("Erro na abertura de arquivo Properties - "+e.getMessage(), "ISDApi.ISDApi", -7, 0);
        }
    }

	/**
	 * Método leArqConfiguracao() executa a leitura dos campos contidos no arquivo ISDApi.properties.
	 * A leitura é feita apenas uma vez; as chamadas seguintes retornam sem reler.
	 */
    public void leArqConfiguracao() throws ISDException{        
        // Every field below is static and stays null until this method runs once. Getters that
        // call length() or parse a value must not be used before it.
        try {
            // A load that failed part-way never reaches iConfiguracaoLida=1. The next call
            // therefore starts again from the beginning.
            if(iConfiguracaoLida==1){
                return;
            }
               strDiretorioJava= System.getProperty(DIRETORIOJAVA);
               strBarraCaminho=System.getProperty("file.separator");
               strUsuario=System.getProperty("user.name");
               strCaminhoIsdapiCfg=strDiretorioJava + strBarraCaminho + ARQUIVOCONFIG;
               strISDSVREQ=propVar.getProperty("ISDSVREQ", "");
               // Reset to the "" literal so getIPisdsvreq can tell that the name has not been
               // resolved yet. Resolution is deferred until that getter is called.
               strIP="";
               strPortSQL=propVar.getProperty("PortSQL","0");
               // The getProperty default covers only a missing key. A key that is present with an
               // empty value returns "", so each numeric field repeats its default here. "0" is
               // the sentinel that getPortSQL rejects.
               if (strPortSQL.length()==0) strPortSQL="0";
               strTimeoutACK=propVar.getProperty("TimeoutACK","5");
               if (strTimeoutACK.length()==0) strTimeoutACK="5";
               strTimeoutRESP=propVar.getProperty("TimeoutRESP","10");
               if (strTimeoutRESP.length()==0) strTimeoutRESP="10";
               strISDTXARQ=propVar.getProperty("ISDTXARQ","");
               strSHARE_TXARQ=propVar.getProperty("SHARE_TXARQ","");

               strDistr1 = propVar.getProperty("ISDDISTR1","");
               if (strDistr1.length()==0) {
                  strIPDistr1 = "";
               }
               else {
                  // Names are resolved to IP addresses at load time. One unresolvable host aborts
                  // the whole load with code -17, and iConfiguracaoLida stays 0.
                  InetAddress addrEndereco = InetAddress.getByName(strDistr1);
                  strIPDistr1 = addrEndereco.getHostAddress();
               }

               strDistr2 = propVar.getProperty("ISDDISTR2","");
               if (strDistr2.length()==0) {
                  strIPDistr2 = "";
               }
               else {
                  InetAddress addrEndereco = InetAddress.getByName(strDistr2);
                  strIPDistr2 = addrEndereco.getHostAddress();
               }

               strISDSERV_DEFAULT = propVar.getProperty("ISDSERV_DEFAULT","");
               if (strISDSERV_DEFAULT.length()==0) {
                  strIPISDSERV_DEFAULT = "";
               }
               else {
                  InetAddress addrEndereco = InetAddress.getByName(strISDSERV_DEFAULT);
                  strIPISDSERV_DEFAULT = addrEndereco.getHostAddress();
               }

               strDepartamentCode = propVar.getProperty("DepartamentCode","");
               strTimeoutDefault = propVar.getProperty("TimeoutNetDefault","5");
               if (strTimeoutDefault.length()==0) strTimeoutDefault="5";
               strPortDistr = propVar.getProperty("PORT_CLIENT_ISDDISTR","");

               strPortMonISDSERV = propVar.getProperty("PORT_MONIT_ISDSERV","");
               strPortMonISDEXEC = propVar.getProperty("PORT_MONIT_ISDSEXEC","");
               strPortDIV = propVar.getProperty("PortDIV","0");
               if (strPortDIV.length()==0) strPortDIV="0";
               strPORT_ISDSERV_DEFAULT = propVar.getProperty("PORT_ISDSERV_DEFAULT","10013");
               if (strPORT_ISDSERV_DEFAULT.length()==0) strPORT_ISDSERV_DEFAULT="10013";

               strISDRXARQ=propVar.getProperty("ISDRXARQ","");
               strISDTXLOG=propVar.getProperty("ISDTXLOG","");
               strSHARE_RXARQ=propVar.getProperty("SHARE_RXARQ","");

               strValSigLim=propVar.getProperty("ValidSignatureLimit","2");
               if (strValSigLim.length()==0) strValSigLim="2";

               strRoteadorCICS=propVar.getProperty("RouterCICS","IC30");
               if (strRoteadorCICS.length()==0) strRoteadorCICS="IC30";
               // Pads short values with spaces to a fixed width of 4, e.g. "IC" becomes "IC  ".
               // Longer values are kept as they are, and getRoteadorCICS rejects them.
               if (strRoteadorCICS.length()<4) {
                  strRoteadorCICS = strRoteadorCICS.concat("    ");
                  strRoteadorCICS = strRoteadorCICS.substring(0,4);
               }
               strPerifericoCICS=propVar.getProperty("DeviceCICS","005");
               if (strPerifericoCICS.length()==0) strPerifericoCICS="005";
               // Pads to width 3, e.g. "5" becomes "5  ". getPerifericoCICS only rejects values
               // longer than 4.
               if (strPerifericoCICS.length()<3) {
                  strPerifericoCICS = strPerifericoCICS.concat("   ");
                  strPerifericoCICS = strPerifericoCICS.substring(0,3);
               }

               strHeaderCICS=propVar.getProperty("IdHeaderCICS","H01");
               if (strHeaderCICS.length()==0) strHeaderCICS="H01";
               // Pads to width 3, e.g. "H" becomes "H  ".
               if (strHeaderCICS.length()<3) {
                  strHeaderCICS = strHeaderCICS.concat("   ");
                  strHeaderCICS = strHeaderCICS.substring(0,3);
               }

               strIdPerifericoCICS=propVar.getProperty("IdDeviceCICS","0");
               if (strIdPerifericoCICS.length()==0) strIdPerifericoCICS="0";

               // The host name is captured at load time. getComputerName works from this stored
               // value.
               InetAddress addrEndereco = InetAddress.getLocalHost();
               strComputerName=addrEndereco.getHostName();

               iConfiguracaoLida=1;

        }catch(java.lang.SecurityException erro2){
            throw new ISDException (erro2.getMessage(), "ISDApi.ISDApi", -17, 0);

        }catch(java.net.UnknownHostException erro1){
            throw new ISDException (erro1.getMessage(),"ISDApi.ISDApi", -17, 0);

        }catch(Exception e){
            throw new ISDException (e.getMessage(), "ISDApi.ISDApi", -7, 0);
        }
    }

	/**
	 * @return Retorna o nome do usuário.
	 */
    public String getUsuario(){
        return strUsuario;
    }

	/**
	 * @return Retorna a barra do caminho do(s) diretório(s).
	 */
    public String getBarraCaminho(){
        return strBarraCaminho;
    }

	/**
	 * @return Retorna o nome do servidor ISDSVREQ.
	 */
    public String getISDSVREQ(){
        return strISDSVREQ;
    }

	/**
	 * @return Retorna a porta do servidor SQL
	 */
    public int getPortSQL()throws ISDException{
        // "0" is the value stored when PortSQL is missing or empty, so an unconfigured port is
        // reported as a configuration error instead of being returned as 0.
        if("0".equals(strPortSQL)) throw new ISDException("Erro de configuração no arquivoISDApi.properties - PortSQL", "ISDApi.getPortSQL", -17, 0);
        try{
            return Integer.parseInt(strPortSQL);
        }catch(java.lang.NumberFormatException e){
            throw new ISDException(e.getMessage(), "ISDApi.getPortSQL", -17, 0);
        }
    }

	/**
	 * @return Retorna o tempo de espera de ACK em milissegundos
	 */
    public int getTimeoutACK()throws ISDException{
        if(strTimeoutACK.length()==0) throw new ISDException("Erro de configuração no arquivoISDApi.properties - TimeoutACK", "ISDApi.getTimeoutACK", -17, 0);
        try{
            int iTimeoutACK=Integer.parseInt(strTimeoutACK);
            // The file holds seconds and callers receive milliseconds, e.g. "5" returns 5000.
            return iTimeoutACK*1000;
        }catch(java.lang.NumberFormatException e){
            throw new ISDException(e.getMessage(), "ISDApi.getTimeoutACK", -17, 0);
        }
    }

	/**
	 * @return Retorna o tempo de espera de Resposta em milissegundos
	 */
    public int getTimeoutRESP()throws ISDException{
        if(strTimeoutRESP.length()==0) throw new ISDException("Erro de configuração no arquivo ISDApi.properties - TimeoutRESP", "ISDApi.getTimeoutRESP", -17, 0);
        try{
            int iTimeoutRESP=Integer.parseInt(strTimeoutRESP);
            return iTimeoutRESP*1000;
        }catch(java.lang.NumberFormatException e){
            throw new ISDException(e.getMessage(), "ISDApi.getTimeoutRESP", -17, 0);
        }
    }

	/**
	 * @return Retorna o IP do servidor ISDSVREQ.
	 */
    public String getIPisdsvreq()throws ISDException{
        try{
            // Resolves ISDSVREQ on the first call and caches the result. An empty ISDSVREQ returns
            // "". The reference comparison matches the "" literal assigned during load.
            if(strIP=="" && strISDSVREQ.length()>0 ){
                InetAddress addrEndereco = InetAddress.getByName(strISDSVREQ);
                strIP = addrEndereco.getHostAddress();
            }
            return strIP;
        }catch(java.net.UnknownHostException erro1){
            throw new ISDException (erro1.getMessage(),"ISDApi.ISDApi", -17, 0);
        }
    }

	/**
	 * @return Retorna o nome do volume dos arquivos em todos os servidores.
	 */
    public String getISDTXARQ(){
        return strISDTXARQ;
    }

	/**
	 * @return Retorna o nome do compartilhador da pasta no servidor.
	 */
    public String getSHARE_TXARQ()throws ISDException{
        // An empty share name is an error only when ISDTXARQ is set. With no ISDTXARQ the empty
        // share is returned as is.
        if(strISDTXARQ.length()==0 || strSHARE_TXARQ.length()!=0){        
               return strSHARE_TXARQ;
             
        }else{
              throw new ISDException("Erro de configuração no arquivoISDApi.properties - SHARE_TXARQ", "ISDApi.getSHARE_TXARQ", -17, 0);
        }
    }

	/**
	 * @return Retorna o caminho dos arquivos no servidor.
	 */
    public String getCaminhoServidor(){
        if(strISDTXARQ.length()!=0 && strSHARE_TXARQ.length()!=0){        
        // Builds a network path with a doubled leading separator. For example, with "\", volume
        // "VOL" and share "SH", the result is "\\VOL\SH\". Returns "" unless both parts are set.
        strCaminhoServidor=strBarraCaminho + strBarraCaminho + strISDTXARQ + strBarraCaminho + strSHARE_TXARQ + strBarraCaminho;
        return strCaminhoServidor;
        }else{
              return "";
        }
    }

	 /**
     * @return Retorna o nome do servidor ISDDISTR1.
     */
   public String getISDDISTR1() {
      return strDistr1;
   }

    /**
     * @return Retorna o nome do servidor ISDDISTR2.
     */
   public String getISDDISTR2() {
      return strDistr2;
   }

   /**
    * @return Retorna o nome do servidor ISDSERV_DEFAULT.
    */
   public String getISDSERV_DEFAULT() {
      return strISDSERV_DEFAULT;
   }

   /**
    * @return Retorna o Código do Departamento do Usuário.
    */
   public int getDepartmentCode() throws ISDException {
     try{
       // DepartamentCode defaults to "", so when it is not configured this always throws.
       return Integer.parseInt(strDepartamentCode);
     }catch(java.lang.NumberFormatException e){
       throw new ISDException(e.getMessage(), "ISDApi.getDepartmentCode", -17, 0);
     }
   }

   /**
    * Este método retorna o Tempo limite padrão de rede.
    * @return Tempo limite em segundos
    */
   public int getTimeoutNetDefault() throws ISDException {
     try {
       // This value is returned in seconds, unlike getTimeoutACK and getTimeoutRESP.
       return Integer.parseInt(strTimeoutDefault);
     }catch(java.lang.NumberFormatException e){
       throw new ISDException(e.getMessage(), "ISDApi.getTimeoutNetDefault", -17, 0);
     }
   }

   /**      
    * @return Retorna o roteador do Host utilizado durante a comunicação.
    */
   public String getRoteadorCICS() throws ISDException {
     if (strRoteadorCICS.length()>4) throw new ISDException("Erro de configuração no arquivoISDApi.properties - RoteadorCICS", "ISDApi.getRoteadorCICS", -17, 0);     
     return strRoteadorCICS;
   }

   /**
    * @return Retorna o periférico do Host utilizado durante a comunicação.
    */
   public String getPerifericoCICS() throws ISDException {
     if (strPerifericoCICS.length()>4) throw new ISDException("Erro de configuração no arquivoISDApi.properties - PerifericoCICS", "ISDApi.getPerifericoCICS", -17, 0);     
     return strPerifericoCICS;
   }

   /**
    * @return Retorna o Header do Host utilizado durante a comunicação.
    */
   public String getIdHeaderCICS() throws ISDException {
     if (strHeaderCICS.length()>4) throw new ISDException("Erro de configuração no arquivoISDApi.properties - IdHeaderCICS", "ISDApi.getHeaderCICS", -17, 0);     
     return strHeaderCICS;
   }

   /**
    * @return Retorna o ID do Periférico do Host utilizado durante a comunicação.
    */
   public String getIdPerifericoCICS() throws ISDException {
     // Only a single character is accepted; the default is "0".
     if (strIdPerifericoCICS.length()>1) throw new ISDException("Erro de configuração no arquivoISDApi.properties - IdPerifericoCICS", "ISDApi.getIdPerifericoCICS", -17, 0);     
     return strIdPerifericoCICS;
   }

   /**
    * @return Retorna a porta utilizada durante a comunicação.
    */
   public int getPORT_CLIENT_ISDDISTR() throws ISDException {
     // There is no default port, so a missing key is a configuration error.
     if(strPortDistr.length()==0) throw new ISDException("Erro de configuração no arquivoISDApi.properties - PORT_CLIENT_ISDDISTR", "ISDApi.getPORT_CLIENT_ISDDISTR", -17, 0);
     try{
       return Integer.parseInt(strPortDistr);
     }catch(java.lang.NumberFormatException e){
       throw new ISDException(e.getMessage(), "ISDApi.getPORT_CLIENT_ISDDISTR", -17, 0);
     }
   }

   /**
    * @return Retorna o IP do servidor ISDDISTR1.
    */
   public String getIPDistr1() {
      return strIPDistr1;
   }

   /**
    * @return Retorna o IP do servidor ISDDISTR2.
    */
   public String getIPDistr2() {
      return strIPDistr2;
   }

   /**
    * @return Retorna o IP do servidor ISDSERV_DEFAULT.
    */
   public String getIPISDSERV_DEFAULT() {
      return strIPISDSERV_DEFAULT;
   }

   /**
    * @return Retorna a porta utilizada pelo Monitor do ISDServ durante a comunicação.
    */
   public int getPORT_MONIT_ISDSERV() throws ISDException {
     if(strPortMonISDSERV.length()==0) throw new ISDException("Erro de configuração no arquivoISDApi.properties - PORT_MONIT_ISDSERV", "ISDApi.getPORT_MONIT_ISDSERV", -17, 0);
     try{
       return Integer.parseInt(strPortMonISDSERV);
     }catch(java.lang.NumberFormatException e){
       throw new ISDException(e.getMessage(), "ISDApi.getPORT_MONIT_ISDSERV", -17, 0);
     }
   }

   /**
    * @return Retorna a porta utilizada pelo Monitor do ISDExec durante a comunicação.
    */
   public int getPORT_MONIT_ISDEXEC() throws ISDException {
     if(strPortMonISDEXEC.length()==0) throw new ISDException("Erro de configuração no arquivoISDApi.properties - PORT_MONIT_ISDSEXEC", "ISDApi.getPORT_MONIT_ISDEXEC", -17, 0);
     try{
       return Integer.parseInt(strPortMonISDEXEC);
     }catch(java.lang.NumberFormatException e){
       throw new ISDException(e.getMessage(), "ISDApi.getPORT_MONIT_ISDEXEC", -17, 0);
     }
   }

   /**
    * @return Retorna a Porta DIV configurada.
    */
   public int getPortDIV() throws ISDException {
     // "0" marks PortDIV as missing or empty.
     if("0".equals(strPortDIV)) throw new ISDException("Erro de configuração no arquivoISDApi.properties - PortDIV", "ISDApi.getPortDIV", -17, 0);
     try{
       return Integer.parseInt(strPortDIV);
     }catch(java.lang.NumberFormatException e){
       throw new ISDException(e.getMessage(), "ISDApi.getPortDIV", -17, 0);
     }
   }

   /**
    * @return Retorna o Número da Porta default para a comunicação com o ISDServ.   
    */
   public int getPORT_ISDSERV_DEFAULT() throws ISDException {
     // The default is 10013. Only an explicit "0" in the file is rejected.
     if("0".equals(strPORT_ISDSERV_DEFAULT)) throw new ISDException("Erro de configuração no arquivoISDApi.properties - PORT_ISDSERV_DEFAULT", "ISDApi.getPORT_ISDSERV_DEFAULT", -17, 0);
     try{
       return Integer.parseInt(strPORT_ISDSERV_DEFAULT);
     }catch(java.lang.NumberFormatException e){
       throw new ISDException(e.getMessage(), "ISDApi.getPORT_ISDSERV_DEFAULT", -17, 0);
     }
   }

   /**
    * @return Retorna o nome do volume dos arquivos de Recebimento em todos os servidores.
    */
   public String getISDRXARQ() {
     return strISDRXARQ;
   }

   /**
    * @return Retorna o nome do volume dos arquivos de Transmissão de Log em todos os servidores.
    */
   public String getISDTXLOG() {
     return strISDTXLOG;
   }

   /**
    * @return Retorna o nome do compartilhador da pasta no seridor utilizada no processo de Recebimento de arquivos.
    */
   public String getSHARE_RXARQ() throws ISDException {
       // Mirrors getSHARE_TXARQ: an empty share is an error only when ISDRXARQ is set.
       if (strISDRXARQ.length()!=0 && strSHARE_RXARQ.length()==0) {
         throw new ISDException("Erro de configuração no arquivoISDApi.properties - SHARE_RXARQ", "ISDApi.getSHARE_RXARQ", -17, 0);
       }
       else {
         return strSHARE_RXARQ;
       }

   }

	/**
	 * @return Retorna o limite de validação de Assinatura.
	 */
    public int getValidSignatureLimit()throws ISDException{        
        try{
            return Integer.parseInt(strValSigLim);
        }catch(java.lang.NumberFormatException e){
            throw new ISDException(e.getMessage(), "ISDApi.getValidSignatureLimit", -17, 0);
        }
    }    

	/**
	 * @return Retorna o ID de segurança referente os segmentos possíveis.
	 *
	 * @param idSeg <code>int</code>: segmento de acesso do usuário.
	 */
   public String getIdSecuritySeg(int idSeg) throws ISDException{
     String strProp = "IdSecuritySeg_";

     // Pads the segment to two digits, e.g. 7 gives "IdSecuritySeg_07" and 12 gives
     // "IdSecuritySeg_12". A negative number such as -3 gives "IdSecuritySeg_0-3".
     if( idSeg < 10 )
       strProp = strProp + "0" + idSeg;
     else
       strProp = strProp + idSeg;

     // The result is also kept in a static field, so the last segment looked up is shared across
     // instances.
     strIdSecSeg = propVar.getProperty(strProp, "");
     if( strIdSecSeg.length() == 0 ) {
       // Segment 1 has a built-in fallback. Every other segment must be present in the file.
       if( idSeg == 1 ) {
         return "SENH5306";
       } else
         throw new ISDException("Erro de configuração no arquivoISDApi.properties - " + strProp, "ISDApi.getIdSecuritySeg", -17, 0);
     }
     return strIdSecSeg;
   }

	/**
	 * @return Retorna o nome da estação de trabalho até o último ponto, ou vazio se o nome não tiver ponto.
	 */
    public String getComputerName()throws ISDException{
	String strAux="";
            try{
		// If leArqConfiguracao has not run, this field is null. The resulting NullPointerException
		// is converted to code 255 below.
		int iTamanhoPath =strComputerName.length();
		if(iTamanhoPath==0){
			throw new ISDException("", "Isdtx.getComputerName", 255, 0);
		}
		// Keeps everything before the last dot, e.g. "pc01.dom.local" gives "pc01.dom". A name
		// without a dot gives "".
		int iIndexPonto=strComputerName.lastIndexOf(".");
		if(iIndexPonto!=-1){
			strAux= strComputerName.substring(0, iIndexPonto);
		}
		return strAux;
            } catch (java.lang.NullPointerException erro){
                throw new ISDException(erro.getMessage(), "Isdtx.getComputerName", 255, 0);
            }
    }

	/**
	 * Método que retorna inclusive chaves não previamente definidas no arquivo ISDApi.properties.
	 * @return Retorna String das variaveis definidas no arquivo ISDApi.properties
         * @param nomeChave nome da chave.
	 */
    public String leStringArqConfiguracao(String nomeChave)throws ISDException{
         try{         
          // Reads any key directly, including ones not loaded into fields. A missing key returns
          // "", and this works before leArqConfiguracao has run.
          return propVar.getProperty(nomeChave, "");
         }catch(Exception e){
          throw new ISDException (e.getMessage(), "ISDApi.ISDApi", -17, 0);
         }
    }
}
