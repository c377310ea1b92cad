package isdd.transmissaodearquivos;

/**
 * Estado de um arquivo na fila de transmissão: estado do arquivo e estado da transmissão.
 */
public class ISDTXStatusArquivo {
    /**
     * Both states are plain ints, and this class does not limit them to any set of values.
     */
    private int m_iEstadoArquivo;
    private int m_iEstadoTransmissao;

    public int getEstadoArquivo() {
        return m_iEstadoArquivo;
    }

    public void setEstadoArquivo(int iEstadoArquivo) {
        m_iEstadoArquivo = iEstadoArquivo;
    }

    public int getEstadoTransmissao() {
        return m_iEstadoTransmissao;
    }

    public void setEstadoTransmissao(int iEstadoTransmissao) {
        m_iEstadoTransmissao = iEstadoTransmissao;
    }
}
