package isdd.util;

import java.util.Locale;
import java.util.ResourceBundle;

public class ISDException extends Exception {
	private int iCodErro;
	private int iCodErroSec;
	private String strNomeFuncao;
	private String strMessage;

    /**
     * construtor de ISDexception
     *
     * @param strMessage Texto complementar da mensagem
     * @param strNF Nome da função
     * @param iCodigo Código do erro
     * @param iCodigoSec Código do erro secundário
     */
	public ISDException(String strMessage, String strNF, int iCodigo, int iCodigoSec) {
		// The raw text goes to getMessage; the resolved text is only available through
		// getMensagem.
		super(strMessage);
		
		// A null message skips the bundle lookup entirely, so getMensagem returns "" even when the
		// code is known.
		if (strMessage == null) {
			this.strMessage = "";
		} else {
	    	String strCodigo = Integer.toString(iCodigo);
	    	Locale locale = new Locale("pt", "BR");
	    	ResourceBundle rb=ResourceBundle.
	    		             getBundle("isdd.interno.ISDCodigosRetornoMensagens" ,locale);
	    	// Looks up the message by the numeric code as a string key, e.g. 261 becomes "261"; a
	    	// code with no entry throws MissingResourceException from this constructor.
	    	this.strMessage = rb.getString(strCodigo);
			if (strMessage.length() > 0) {
				// Appends the caller's detail after the bundle text, e.g. "<bundle text> -
				// Connection refused"; an empty detail leaves the bundle text alone.
				this.strMessage = this.strMessage + " - " + strMessage;
			}
		}
		strNomeFuncao = strNF;
		iCodErro = iCodigo;
		iCodErroSec = iCodigoSec;
	}
	/**
     * Retorna o texto da mensagem
     *
     * @return Texto da mensagem
     */
	public String getMensagem() {
		return strMessage;
	}
	/**
     * Retorna o código do erro
     *
     * @return int 
     */
	public int getCodigoErro() {
		return iCodErro;
	}
	/**
     * Retorna o código do erro secundário
     *
     * @return int 
     */
	public int getCodigoErroSecundario() {
		return iCodErroSec;
	}
	/**
     * Retorna a função que originou o erro
     *
     * @return String
     */
	public String getFuncaoErro() {
		return strNomeFuncao;
	}
}
