/*
 * Tests for configuration reading and IP conversion. The first test reads the library's own
 * isdapi.properties and checks its values and defaults. The second writes a sparse file through
 * Configuracao.com to check padding and missing-key errors. The third converts dotted addresses to
 * packed ints and back.
 */
package isdd.interno;

import static isdd.Configuracao.codigo;
import static org.junit.jupiter.api.Assertions.assertEquals;

import isdd.Configuracao;

import org.junit.jupiter.api.Test;

class ISDApiTest {

    @Test
    void leArquivoDeConfiguracaoComPadroes() throws Exception {
        ISDApi objIsdapi = new ISDApi();
        objIsdapi.leArqConfiguracao();
        assertEquals(17014, objIsdapi.getPortSQL());
        assertEquals(17015, objIsdapi.getPortDIV());
        assertEquals(17013, objIsdapi.getPORT_ISDSERV_DEFAULT());
        assertEquals("127.0.0.1", objIsdapi.getIPisdsvreq());
        assertEquals("//tmp/isdtxarq/", objIsdapi.getCaminhoServidor());
        assertEquals("WINDOWS", objIsdapi.leStringArqConfiguracao("SRV_TX"));
        // A missing key reads as an empty string rather than an error, unlike the typed getters
        // further down, which fail with -17.
        assertEquals("", objIsdapi.leStringArqConfiguracao("CHAVE_AUSENTE"));
        // padrões: segundos do arquivo viram milissegundos, menos o tempo de rede
        assertEquals(5000, objIsdapi.getTimeoutACK());
        // 5000 and 10000 milliseconds correspond to 5 and 10 seconds in the file, while the
        // network timeout stays at 5.
        assertEquals(10000, objIsdapi.getTimeoutRESP());
        assertEquals(5, objIsdapi.getTimeoutNetDefault());
        assertEquals("IC30", objIsdapi.getRoteadorCICS());
        assertEquals("005", objIsdapi.getPerifericoCICS());
        assertEquals("H01", objIsdapi.getIdHeaderCICS());
        assertEquals("0", objIsdapi.getIdPerifericoCICS());
        assertEquals(2, objIsdapi.getValidSignatureLimit());
        // Only security slot 1 is configured. Slot 2 and the missing client port both fail with
        // -17.
        assertEquals("SENH5306", objIsdapi.getIdSecuritySeg(1));
        assertEquals(-17, codigo(() -> objIsdapi.getIdSecuritySeg(2)));
        assertEquals(-17, codigo(objIsdapi::getPORT_CLIENT_ISDDISTR));
    }

    @Test
    void completaValoresCurtosEPortasAusentesSaoErro() throws Exception {
        ClassLoader cl = Configuracao.com("RouterCICS=IC\nDeviceCICS=7\nIdHeaderCICS=H\nIdSecuritySeg_01=SEG1\n");
        Object objIsdapi = cl.loadClass("isdd.interno.ISDApi").getConstructor().newInstance();
        Configuracao.invoca(objIsdapi, "leArqConfiguracao");
        // Short values are right-padded with spaces: IC to four characters, 7 and H to three, the
        // same lengths as the defaults IC30, 005 and H01.
        assertEquals("IC  ", Configuracao.invoca(objIsdapi, "getRoteadorCICS"));
        assertEquals("7  ", Configuracao.invoca(objIsdapi, "getPerifericoCICS"));
        assertEquals("H  ", Configuracao.invoca(objIsdapi, "getIdHeaderCICS"));
        // Security ids are not padded, so SEG1 comes back with four characters.
        assertEquals("SEG1", objIsdapi.getClass().getMethod("getIdSecuritySeg", int.class).invoke(objIsdapi, 1));
        // Ports and the department code have no fallback when their keys are absent, so these
        // getters fail with -17.
        assertEquals(-17, Configuracao.codigoErro(() -> Configuracao.invoca(objIsdapi, "getPortSQL")));
        assertEquals(-17, Configuracao.codigoErro(() -> Configuracao.invoca(objIsdapi, "getDepartmentCode")));
        // sem ISDSERV_DEFAULT nenhum servidor atende: 41
        assertEquals(41, Configuracao.codigoErro(
                () -> cl.loadClass("isdd.interno.ISDServidor").getConstructor(int.class).newInstance(4)));
    }

    @Test
    void converteEnderecoIP() throws Exception {
        assertEquals(0x7F000001, ISDIPAddress.iptoInt("127.0.0.1"));
        assertEquals("127.0.0.1", ISDIPAddress.iptoString(0x7F000001));
        // 0xFFFFFFFE is above Integer.MAX_VALUE, so it is held as the negative int -2, yet it
        // still converts back to the same dotted text.
        assertEquals("255.255.255.254", new ISDIPAddress(ISDIPAddress.iptoInt("255.255.255.254")).toString());
        // Three octets, or a non-numeric octet, give 43 from both iptoInt and the constructor.
        assertEquals(43, codigo(() -> ISDIPAddress.iptoInt("127.0.1")));
        assertEquals(43, codigo(() -> new ISDIPAddress("127.0.0.x")));
    }
}
