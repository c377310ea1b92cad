package isdd.instantaneo;

/**
 * Resposta da Transação Roteadora do CICS: o código de retorno da transação e o buffer recebido.
 */
public class ISDINSRoteadorCICS {
    private byte m_byCodRetornoTransacao;
    private byte[] m_abyBufferRx;

    public byte getCodRetornoTransacao() {
        return m_byCodRetornoTransacao;
    }

    public void setCodRetornoTransacao(byte byCodRetorno) {
        m_byCodRetornoTransacao = byCodRetorno;
    }

    public byte[] getBufferRx() {
        // Returns the stored array itself, not a copy, so changes made through it show in this
        // object.
        return m_abyBufferRx;
    }

    public void setBufferRx(byte[] abyBufferRx) {
        m_abyBufferRx = abyBufferRx;
    }
}
