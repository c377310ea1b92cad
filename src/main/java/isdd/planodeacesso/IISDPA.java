/*
 * Entry interface for the access-plan service. A caller may first open a security-system session
 * with conectarSistemaSeguranca and pass that session to conectarTransacao, or connect without
 * one. consultarStatus reports the line and service status, with or without a location.
 */
package isdd.planodeacesso;

import isdd.util.ISDException;
import isdd.util.ISDStatus;

/**
 * API de Plano de Acesso, obtida por ISDPAFactory.criarObjeto.
 */
public interface IISDPA {

    IISDPAConexao conectarTransacao(String strRemApl) throws ISDException;

    IISDPAConexao conectarTransacao(String strRemApl, String strLocalizacao) throws ISDException;

    IISDPAConexao conectarTransacao(String strRemApl, String strLocalizacao,
                                    IISDPAConexaoSistemaSeguranca connSeg) throws ISDException;

    IISDPAConexao conectarTransacao(String strRemApl, IISDPAConexaoSistemaSeguranca connSeg)
            throws ISDException;

    /**
     * The long form also carries a new password, its confirmation, an authorisation field and a
     * logon type, beyond the system id, user and password that the short form takes.
     */
    IISDPAConexaoSistemaSeguranca conectarSistemaSeguranca(String strLocalizacao, int iSegIdSistema,
                                                           String strUsuario, String strSenha,
                                                           String strNovaSenha, String strConfirmaSenha,
                                                           String strAutorizado, char tipoLogon)
            throws ISDException;

    IISDPAConexaoSistemaSeguranca conectarSistemaSeguranca(int iSegIdSistema, String strUsuario,
                                                           String strSenha) throws ISDException;

    ISDStatus consultarStatus() throws ISDException;

    ISDStatus consultarStatus(String strLocalizacao) throws ISDException;
}
