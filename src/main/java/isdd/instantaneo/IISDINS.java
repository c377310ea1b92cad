/*
 * Entry interface for instant transactions: a caller opens a connection to a remote application
 * with conectarTransacao and asks for line and service status with consultarStatus, in each case
 * optionally naming a location.
 */
package isdd.instantaneo;

import isdd.util.ISDException;
import isdd.util.ISDStatus;

/**
 * API de transações instantâneas, obtida por ISDINSFactory.criarObjeto.
 */
public interface IISDINS {

    IISDINSConexao conectarTransacao(String strRemApl) throws ISDException;

    IISDINSConexao conectarTransacao(String strRemApl, String strLocalizacao) throws ISDException;

    ISDStatus consultarStatus() throws ISDException;

    ISDStatus consultarStatus(String strLocalizacao) throws ISDException;
}
