/*
 * Mutable holder for the local application's identity and the ISD server's address. Its accessors
 * store and return values as given and check nothing, so a null user or terminal, or a zero
 * address, passes through unchanged to whatever reads it.
 */
package isdd.interno;

/**
 * Dados da aplicação local que ISDINS e ISDPA preenchem antes de cada conexão e que as conexões
 * enviam ao servidor ISD.
 */
public class ISDAplic {
    /**
     * The server address is held as one packed int rather than dotted text, the same form
     * ISDServidor builds with ISDIPAddress.iptoInt.
     */
    private int m_iIP_ISDServ;
    /**
     * A Java short is signed, so ports above 32767 read back negative: port 40000 is held as
     * -25536, and masking with 0xFFFF gives 40000 back.
     */
    private short m_shPortISDServ;
    private String m_strAplicLocal;
    private String m_strProgLocal;
    private int m_iCodJuncao;
    /**
     * A signed byte, so a service value stored as 200 is read back as -56.
     */
    private byte m_byServico;
    private int m_iAplic;
    private String m_strUser;
    private String m_strTerminal;
    private int m_iBULS;

    public int getIP_ISDServ() {
        return m_iIP_ISDServ;
    }

    public void setIP_ISDServ(int iIP) {
        m_iIP_ISDServ = iIP;
    }

    public short getPortISDServ() {
        return m_shPortISDServ;
    }

    public void setPortISDServ(short shPorta) {
        m_shPortISDServ = shPorta;
    }

    public String getAplicLocal() {
        return m_strAplicLocal;
    }

    public void setAplicLocal(String strAplicLocal) {
        m_strAplicLocal = strAplicLocal;
    }

    public String getProgLocal() {
        return m_strProgLocal;
    }

    public void setProgLocal(String strProgLocal) {
        m_strProgLocal = strProgLocal;
    }

    public int getCodJuncao() {
        return m_iCodJuncao;
    }

    public void setCodJuncao(int iCodJuncao) {
        m_iCodJuncao = iCodJuncao;
    }

    public byte getServico() {
        return m_byServico;
    }

    public void setServico(byte byServico) {
        m_byServico = byServico;
    }

    public void setAplic(int iAplic) {
        m_iAplic = iAplic;
    }

    public String getUser() {
        return m_strUser;
    }

    public void setUser(String strUser) {
        m_strUser = strUser;
    }

    public String getTerminal() {
        return m_strTerminal;
    }

    public void setTerminal(String strTerminal) {
        m_strTerminal = strTerminal;
    }

    public int getBULS() {
        return m_iBULS;
    }

    public void setBULS(int iBULS) {
        m_iBULS = iBULS;
    }
}
