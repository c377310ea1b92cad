/*
 * Value object that a connection fills to report the server's limits and identity. Getters return
 * exactly what the setters stored, with no range checks, so a zero or negative timeout or message
 * size passes through unchanged.
 */
package isdd.util;

/**
 * Informações do servidor ISD devolvidas por consultarInfoServidor: tempos limite em segundos,
 * tamanho máximo de mensagem, identificação do servidor e a confirmação de transmissão acertada
 * na conexão.
 */
public class ISDInfoServidor {
    /**
     * There are three separate timeouts, for the host, the confirmation and the network. The
     * instant-transaction tests expect the network and host values to be positive on a live
     * connection.
     */
    private int m_iTimeoutHost;
    private int m_iTimeoutConfirmacao;
    private int m_iTimeoutRede;
    /**
     * Largest message size accepted. The instant-transaction tests read 32000 here and expect a
     * 32001-byte transmitir to fail with code 21.
     */
    private int m_iTamMaxMensagem;
    /**
     * The postal, owner and complement codes are plain ints held as given; nothing here checks
     * them or combines them.
     */
    private int m_iCodigoPostal;
    private int m_iCodigoProprietario;
    private int m_iComplemento;
    /**
     * A signed byte, so a language value of 0xFF reads back as -1; the same holds for the
     * confirmation flag below.
     */
    private byte m_byIdioma;
    private String m_strNomeServidor;
    private byte m_byConfirmacaoTx;

    public int getTimeoutHost() {
        return m_iTimeoutHost;
    }

    public void setTimeoutHost(int iTimeoutHost) {
        m_iTimeoutHost = iTimeoutHost;
    }

    public int getTimeoutConfirmacao() {
        return m_iTimeoutConfirmacao;
    }

    public void setTimeoutConfirmacao(int iTimeoutConfirmacao) {
        m_iTimeoutConfirmacao = iTimeoutConfirmacao;
    }

    public int getTimeoutRede() {
        return m_iTimeoutRede;
    }

    public void setTimeoutRede(int iTimeoutRede) {
        m_iTimeoutRede = iTimeoutRede;
    }

    public int getTamMaxMensagem() {
        return m_iTamMaxMensagem;
    }

    public void setTamMaxMensagem(int iTamMaxMensagem) {
        m_iTamMaxMensagem = iTamMaxMensagem;
    }

    public int getCodigoPostal() {
        return m_iCodigoPostal;
    }

    public void setCodigoPostal(int iCodigoPostal) {
        m_iCodigoPostal = iCodigoPostal;
    }

    public int getCodigoProprietario() {
        return m_iCodigoProprietario;
    }

    public void setCodigoProprietario(int iCodigoProprietario) {
        m_iCodigoProprietario = iCodigoProprietario;
    }

    public int getComplemento() {
        return m_iComplemento;
    }

    public void setComplemento(int iComplemento) {
        m_iComplemento = iComplemento;
    }

    public byte getIdioma() {
        return m_byIdioma;
    }

    public void setIdioma(byte byIdioma) {
        m_byIdioma = byIdioma;
    }

    public String getNomeServidor() {
        return m_strNomeServidor;
    }

    public void setNomeServidor(String strNomeServidor) {
        m_strNomeServidor = strNomeServidor;
    }

    public byte getConfirmacaoTx() {
        return m_byConfirmacaoTx;
    }

    public void setConfirmacaoTx(byte byConfirmacaoTx) {
        m_byConfirmacaoTx = byConfirmacaoTx;
    }
}
