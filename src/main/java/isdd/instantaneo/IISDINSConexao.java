/*
 * Operations on one open instant-transaction connection. Data goes out with transmitir, waiting
 * data is checked with consultarDadosDisponiveis, replies are read with receber, and the
 * connection is closed with desconectarTransacao. The RoteadorCICS methods, together with the
 * header and device accessors, carry traffic through the CICS routing transaction.
 */
package isdd.instantaneo;

import isdd.util.ISDException;
import isdd.util.ISDInfoServidor;

/**
 * Uma conexão com uma transação instantânea, obtida por IISDINS.conectarTransacao.
 */
public interface IISDINSConexao {

    int consultarDadosDisponiveis() throws ISDException;

    ISDInfoServidor consultarInfoServidor() throws ISDException;

    /**
     * The tests expect both transmitir and receber to fail with code 14 once this has been called.
     */
    void desconectarTransacao() throws ISDException;

    byte[] receber() throws ISDException;

    ISDINSRoteadorCICS receberRoteadorCICS() throws ISDException;

    void transmitir(byte[] bufTx) throws ISDException;

    void transmitirRoteadorCICS(byte[] bufTx) throws ISDException;

    void setIdHeader(String strIdHeader) throws ISDException;

    String getIdHeader();

    void setPerifericoRoteadorCICS(String perifericoCICS) throws ISDException;

    String getPerifericoRoteadorCICS();

    char getIdPeriferico();

    void setIdPeriferico(char chr) throws ISDException;
}
