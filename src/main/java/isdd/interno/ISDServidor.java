package isdd.interno;

import isdd.util.ISDException;

/**
 * O servidor ISD ao qual ISDINS e ISDPA se conectam: o ISDSERV_DEFAULT do arquivo de configuração,
 * na porta PORT_ISDSERV_DEFAULT. É criado antes de ISDINS e ISDPA lerem a configuração, por isso
 * a carrega ele mesmo.
 */
public class ISDServidor {
    private int m_iIPServISD;
    private short m_shPortServISD;

    /**
     * @param iServico serviço solicitado; todo serviço é atendido pelo ISDSERV_DEFAULT.
     * @throws ISDException código 41 quando nenhum ISDSERV_DEFAULT está configurado.
     */
    public ISDServidor(int iServico) throws ISDException {
        ISDApi objIsdapi = new ISDApi();
        objIsdapi.leArqConfiguracao();
        // An empty ISDSERV_DEFAULT means no server is configured. The check runs before iptoInt,
        // so the caller gets code 41 rather than an address error.
        if (objIsdapi.getIPISDSERV_DEFAULT().length() == 0) {
            throw new ISDException("", "ISDServidor.ISDServidor", 41, 0);
        }
        m_iIPServISD = ISDIPAddress.iptoInt(objIsdapi.getIPISDSERV_DEFAULT());
        // The cast keeps only the low 16 bits. Port 17013 is unchanged, but ports above 32767
        // become negative.
        m_shPortServISD = (short) objIsdapi.getPORT_ISDSERV_DEFAULT();
    }

    public int getIPServISD() {
        return m_iIPServISD;
    }

    public short getPortServISD() {
        return m_shPortServISD;
    }
}
