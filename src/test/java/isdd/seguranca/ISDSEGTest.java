/*
 * Checks ISDSEG employee validation and the server's date and time against the local ServidorISD.
 */
package isdd.seguranca;

import static isdd.Configuracao.codigo;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;


import java.util.Calendar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import servidor.ServidorISD;

/** Cada classe de teste roda numa JVM nova: aqui ISDSEG é o primeiro a ler a configuração. */
class ISDSEGTest {

    @BeforeAll
    static void iniciaServidor() throws Exception {
        ServidorISD.iniciar();
    }

    @Test
    void validaFuncionario() throws Exception {
        int[] nivel = new int[1];
        // The server compares the crypt of the stored password, salted with the account's last two
        // digits, and sends back the level; both the result and nivel[0] are expected to be 3.
        assertEquals(3, new ISDSEG().validarUsuario(1234567, "123456", nivel));
        assertEquals(3, nivel[0]);
        // A wrong password makes the server return 290, which the client is expected to report as
        // 36.
        assertEquals(36, codigo(() -> new ISDSEG().validarUsuario(1234567, "654321", nivel)));
        assertEquals(38, codigo(() -> new ISDSEG().validarUsuario(1234567, "", nivel)));
    }

    @Test
    void obtemDataHoraDoServidor() throws Exception {
        Calendar antes = Calendar.getInstance();
        ISDDataHora objDataHora = new ISDSEG().obterDataHoraServidor();
        assertEquals(antes.get(Calendar.YEAR), objDataHora.getAno());
        assertEquals(antes.get(Calendar.MONTH) + 1, objDataHora.getMes());
        assertEquals(antes.get(Calendar.DAY_OF_MONTH), objDataHora.getDia());
        // The server sends DAY_OF_WEEK minus one, so Sunday is 0.
        assertEquals(antes.get(Calendar.DAY_OF_WEEK) - 1, objDataHora.getDiaSemana());
        // Allowing a one-minute difference covers the minute turning between the two readings.
        assertTrue(objDataHora.getHora() * 60 + objDataHora.getMinuto()
                - (antes.get(Calendar.HOUR_OF_DAY) * 60 + antes.get(Calendar.MINUTE)) <= 1);
        assertEquals(antes.getTimeZone().getOffset(antes.getTimeInMillis()) / 60000, objDataHora.getDiferencaHorario());
    }
}
