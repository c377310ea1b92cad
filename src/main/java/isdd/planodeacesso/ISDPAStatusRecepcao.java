package isdd.planodeacesso;

/**
 * Resultado de um receber do Plano de Acesso: status da recepção (15, último bloco; 16, ainda há
 * dados a receber), código de retorno da aplicação e o buffer recebido.
 */
public class ISDPAStatusRecepcao {
    /**
     * Status 16 means more blocks follow. Test for 15 to stop, not for "not 16".
     */
    private int m_iStatusRecepcao;
    private int m_iCodRetornoAplicacao;
    private byte[] m_abyBufferRx;

    public int getStatusRecepcao() {
        return m_iStatusRecepcao;
    }

    public void setStatusRecepcao(int iStatusRecepcao) {
        m_iStatusRecepcao = iStatusRecepcao;
    }

    public int getCodRetornoAplicacao() {
        return m_iCodRetornoAplicacao;
    }

    public void setCodRetornoAplicacao(int iCodRetornoAplicacao) {
        m_iCodRetornoAplicacao = iCodRetornoAplicacao;
    }

    public byte[] getBufferRx() {
        // Returns the stored array, not a copy, so a caller that changes it changes this result
        // too.
        return m_abyBufferRx;
    }

    public void setBufferRx(byte[] abyBufferRx) {
        m_abyBufferRx = abyBufferRx;
    }
}
