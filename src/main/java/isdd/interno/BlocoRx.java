package isdd.interno;

/**
 * Um bloco recebido do Plano de Acesso: identificador do bloco, indicador de chaining, código de
 * retorno da aplicação, número do bloco, tamanho e buffer do texto.
 */
public class BlocoRx {
    private byte m_byIdentBloco;
    private byte m_byIndChaining;
    private short m_shCodRetApl;
    private short m_shNoBloco;
    /**
     * Size, block number and return code are signed 16-bit shorts. Values above 32767 read back
     * negative, so mask with 0xFFFF to get them unsigned.
     */
    private short m_shTamBuffer;
    private byte[] m_abyBuffer;

    public byte getIdentBloco() {
        return m_byIdentBloco;
    }

    public void setIdentBloco(byte byIdentBloco) {
        m_byIdentBloco = byIdentBloco;
    }

    public byte getIndChaining() {
        return m_byIndChaining;
    }

    public void setIndChaining(byte byIndChaining) {
        m_byIndChaining = byIndChaining;
    }

    public short getCodRetApl() {
        return m_shCodRetApl;
    }

    public void setCodRetApl(short shCodRetApl) {
        m_shCodRetApl = shCodRetApl;
    }

    public short getNoBloco() {
        return m_shNoBloco;
    }

    public void setNoBloco(short shNoBloco) {
        m_shNoBloco = shNoBloco;
    }

    public short getTamBuffer() {
        return m_shTamBuffer;
    }

    public void setTamBuffer(short shTamBuffer) {
        m_shTamBuffer = shTamBuffer;
    }

    public byte[] getBuffer() {
        // setTamBuffer and setBuffer are independent, and nothing keeps the size equal to the
        // array's length.
        return m_abyBuffer;
    }

    public void setBuffer(byte[] abyBuffer) {
        m_abyBuffer = abyBuffer;
    }
}
