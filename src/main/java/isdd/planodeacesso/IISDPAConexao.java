/*
 * One access-plan connection. Data goes out through transmitir, or through transmitirAreaReinicio,
 * which sends a restart area along with it, and comes back through receber as an
 * ISDPAStatusRecepcao whose status says whether more data remains to be received.
 */
package isdd.planodeacesso;

import isdd.util.ISDException;
import isdd.util.ISDInfoServidor;

/**
 * Uma conexão de Plano de Acesso, obtida por IISDPA.conectarTransacao.
 */
public interface IISDPAConexao {

    ISDInfoServidor consultarInfoServidor() throws ISDException;

    void transmitir(byte[] bufTx) throws ISDException;

    int consultarDadosDisponiveis() throws ISDException;

    byte[] obterAreaReinicio() throws ISDException;

    ISDPAStatusRecepcao receber() throws ISDException;

    void transmitirAreaReinicio(byte[] bufTx, byte[] bufReinicio) throws ISDException;

    void desconectarTransacao() throws ISDException;
}
