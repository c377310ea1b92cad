package isdd.planodeacesso;

import isdd.util.ISDException;

/**
 * Uma conexão com o sistema de segurança, obtida por IISDPA.conectarSistemaSeguranca.
 */
public interface IISDPAConexaoSistemaSeguranca {

    String consultarInfoSistemaSeguranca();

    /**
     * Ends the session returned by conectarSistemaSeguranca.
     */
    void desconectarSistemaSeguranca() throws ISDException;
}
