package isdd.util;

/**
 * Status da linha com o Mainframe e do serviço solicitado, devolvido por consultarStatus.
 */
public class ISDStatus {
    /**
     * ISDINSTest expects 1 in both fields when the test server answers.
     */
    private int m_iStatusLinha;
    private int m_iStatusServico;

    public int getStatusLinha() {
        return m_iStatusLinha;
    }

    public void setStatusLinha(int iStatusLinha) {
        m_iStatusLinha = iStatusLinha;
    }

    public int getStatusServico() {
        return m_iStatusServico;
    }

    public void setStatusServico(int iStatusServico) {
        m_iStatusServico = iStatusServico;
    }
}
