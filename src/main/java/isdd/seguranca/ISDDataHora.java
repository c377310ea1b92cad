/*
 * Plain value object carrying the server's date and time split into separate fields, together with
 * a network identifier, a status, a time-zone name and an offset. It does no arithmetic and no
 * validation. Any consistency between the fields, such as a day valid for its month or an offset
 * that matches the zone, is left to whoever fills it.
 */
package isdd.seguranca;

/**
 * Data e hora do servidor ISD, devolvidas por ISDSEG.obterDataHoraServidor.
 */
public class ISDDataHora {
    private String m_strIdentificadorRedeISD;
    /**
     * Year, month, day and time parts are independent shorts and nothing ties them together, so a
     * day of 31 with a month of 2 is stored exactly as given.
     */
    private short m_shAno;
    private short m_shMes;
    /**
     * The day of the week is kept alongside the date rather than derived from it, so the two can
     * disagree if they are filled inconsistently.
     */
    private short m_shDiaSemana;
    private short m_shDia;
    private short m_shHora;
    private short m_shMinuto;
    private short m_shSegundo;
    /**
     * The status is stored as given and is not interpreted anywhere in this class.
     */
    private short m_shStatus;
    /**
     * The zone name is text and the offset is a separate int; nothing here converts one into the
     * other or checks that they agree.
     */
    private String m_strFusoHorario;
    private int m_iDiferencaHorario;

    public String getIdentificadorRedeISD() {
        return m_strIdentificadorRedeISD;
    }

    public void setIdentificadorRedeISD(String strIdentificador) {
        m_strIdentificadorRedeISD = strIdentificador;
    }

    public short getAno() {
        return m_shAno;
    }

    public void setAno(short shAno) {
        m_shAno = shAno;
    }

    public short getMes() {
        return m_shMes;
    }

    public void setMes(short shMes) {
        m_shMes = shMes;
    }

    public short getDiaSemana() {
        return m_shDiaSemana;
    }

    public void setDiaSemana(short shDiaSemana) {
        m_shDiaSemana = shDiaSemana;
    }

    public short getDia() {
        return m_shDia;
    }

    public void setDia(short shDia) {
        m_shDia = shDia;
    }

    public short getHora() {
        return m_shHora;
    }

    public void setHora(short shHora) {
        m_shHora = shHora;
    }

    public short getMinuto() {
        return m_shMinuto;
    }

    public void setMinuto(short shMinuto) {
        m_shMinuto = shMinuto;
    }

    public short getSegundo() {
        return m_shSegundo;
    }

    public void setSegundo(short shSegundo) {
        m_shSegundo = shSegundo;
    }

    public short getStatus() {
        return m_shStatus;
    }

    public void setStatus(short shStatus) {
        m_shStatus = shStatus;
    }

    public String getFusoHorario() {
        return m_strFusoHorario;
    }

    public void setFusoHorario(String strFusoHorario) {
        m_strFusoHorario = strFusoHorario;
    }

    public int getDiferencaHorario() {
        return m_iDiferencaHorario;
    }

    public void setDiferencaHorario(int iDiferencaHorario) {
        m_iDiferencaHorario = iDiferencaHorario;
    }
}
