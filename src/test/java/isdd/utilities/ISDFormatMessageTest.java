/*
 * Checks that ISDFormatMessage picks a text by group byte and code and formats its arguments in
 * the locale given to the constructor or to the call. It also checks that ISDException joins the
 * text of its return code to its detail.
 */
package isdd.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import isdd.util.ISDException;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class ISDFormatMessageTest {

    @Test
    void formataTextoPorCodigoELocale() {
        // o número sai no formato da locale pedida, não no da locale padrão
        Object[] argumentos = { 12345, "(1-16)" };
        String strPtBR = "O tamanho do campo ou \u00e1rea n\u00e3o est\u00e1 dentro dos limites definidos pelo sistema. Tamanho=12.345 (1-16)";
        String strUS = "Field's length is not within a bounded range of values defined by system. Length=12,345 (1-16)";
        // Passing the locale to the constructor and passing it to the call must give the same
        // text.
        assertEquals(strPtBR, new ISDFormatMessage(new Locale("pt", "BR")).formataMensagem((byte) 49, 1002, argumentos));
        assertEquals(strUS, new ISDFormatMessage(Locale.US).formataMensagem((byte) 49, 1002, argumentos));
        assertEquals(strPtBR, new ISDFormatMessage().formataMensagem((byte) 49, 1002, new Locale("pt", "BR"), argumentos));
        assertEquals(strUS, new ISDFormatMessage().formataMensagem((byte) 49, 1002, Locale.US, argumentos));
        // uma locale sem bundle próprio cai na base da família
        assertEquals("Invalid sign.", new ISDFormatMessage(Locale.FRANCE).formataMensagem((byte) 49, 1004));
        assertEquals("Sinal \u00e9 inv\u00e1lido.",
                new ISDFormatMessage().formataMensagem((byte) 49, 1004, new Locale("pt", "BR"), null));
        // An unknown code raises ISDExecuteException naming it, and so does code 1000 under group
        // 60.
        assertTrue(assertThrows(ISDExecuteException.class, () -> new ISDFormatMessage().formataMensagem((byte) 49, 999))
                .getMessage().contains("C\u00f3digo=999"));
        assertThrows(ISDExecuteException.class, () -> new ISDFormatMessage().formataMensagem((byte) 60, 1000));
    }

    @Test
    void isdExceptionTrazTextoDoCodigoDeRetorno() {
        // For code 43, getMensagem puts the code's text before the detail while getMessage keeps
        // the detail alone. An empty detail leaves the code's text alone, and a null detail gives
        // an empty string.
        ISDException erro = new ISDException("detalhe", "Classe.metodo", 43, 2);
        assertEquals("Erro na utiliza\u00e7\u00e3o da API. - detalhe", erro.getMensagem());
        assertEquals("detalhe", erro.getMessage());
        assertEquals("Erro no arquivo ISDAPI.properties.", new ISDException("", "f", -17, 0).getMensagem());
        assertEquals("", new ISDException(null, "f", 43, 0).getMensagem());
    }
}
