/*
 * Checks ISDConvertDataType on mainframe formats, both by round trip and by exact bytes. It also
 * checks code-page conversion of part of a buffer and that ISDTabelaCodePages agrees with the JDK
 * charsets. Finally, it checks the codes and localized texts of the conversion exceptions.
 */
package isdd.utilities;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.Charset;

import org.junit.jupiter.api.Test;

class ISDConvertDataTypeTest {

    private final ISDConvertDataType converte = new ISDConvertDataType();

    @Test
    void converteTiposDoMainframe() {
        // -123 in three packed bytes gives digit nibbles 0 0 1 2 3 and the sign nibble D, making
        // 00 12 3D.
        byte[] pack = converte.toPack(-123, 3);
        assertArrayEquals(new byte[] { 0x00, 0x12, 0x3D }, pack);
        assertEquals("-123", converte.fromPack(pack, 3, 0));
        // A leading plus is accepted and does not appear when the value is read back.
        assertEquals("4567", converte.fromPack(converte.toPack("+4567", 4), 4, 0));
        // Zoned -45 in four bytes puts one digit per byte with zone F, and the last byte carries D
        // for the sign: F0 F0 F4 D5.
        byte[] zonado = converte.toZonado(-45, 4);
        assertArrayEquals(new byte[] { (byte) 0xF0, (byte) 0xF0, (byte) 0xF4, (byte) 0xD5 }, zonado);
        assertEquals("-45", converte.fromZonado(zonado, 4, 0));
        assertEquals("78", converte.fromZonado(converte.toZonado(78L, 3), 3, 0));
        assertEquals(0x01020304, converte.fromFull(converte.toFull(0x01020304), 0));
        // A halfword is two's complement with the high byte first.
        assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xFE }, converte.toHalf((short) -2));
        assertEquals((short) -2, converte.fromHalf(converte.toHalf((short) -2), 0));
        assertEquals(-5000000000L, converte.fromDouble(converte.toDouble(-5000000000L), 0));
        assertEquals("1FA0", new String(converte.toHexadecimal(new byte[] { 0x1F, (byte) 0xA0 }, 2, 0)));
        // For a String, each character becomes its four-digit hex code, so "A" gives "0041".
        assertEquals("0041", new String(converte.toHexadecimal("A")));
        // A BSTR takes two bytes per character, high byte first; an empty string gives null.
        byte[] bstr = converte.toBstr("A\u00e7");
        assertArrayEquals(new byte[] { 0, 0x41, 0, (byte) 0xE7 }, bstr);
        assertEquals("A\u00e7", converte.fromBstr(bstr, 4, 0));
        // Reading stops at the first zero byte, so the 'C' is dropped.
        assertEquals("AB", converte.fromStringAscii(new byte[] { 'A', 'B', 0, 'C' }, 4, 0, "Cp1252"));
        assertNull(converte.toBstr(""));
    }

    @Test
    void converteEntreCodePages() {
        byte[] buffer = "xA\u00e9".getBytes(Charset.forName("Cp1252"));
        // Two bytes from index 1 are converted in place while index 0 keeps 'x': 'A' becomes 0xC1
        // and 'é' becomes 0x51. The lowercase names used below are accepted too.
        converte.converteCodePage(buffer, "Cp1252", "Cp037", 2, 1, (byte) '?');
        assertArrayEquals(new byte[] { 'x', (byte) 0xC1, 0x51 }, buffer);
        converte.converteCodePage(buffer, "cp037", "cp1252", 2, 1, (byte) '?');
        assertArrayEquals("xA\u00e9".getBytes(Charset.forName("Cp1252")), buffer);
        // o euro (0x80) não existe no EBCDIC 037: vai o substituto
        byte[] euro = { (byte) 0x80 };
        converte.converteCodePage(euro, "Cp1252", "Cp037", 1, 0, (byte) 0x40);
        assertArrayEquals(new byte[] { 0x40 }, euro);
        // as tabelas seguem os charsets do JDK: 'é' é 0x82 no Cp437 e no Cp850, 0x51 no Cp500
        assertEquals((byte) 0x82, ISDTabelaCodePages.tab_1252_0437[0xE9]);
        assertEquals((byte) 0x51, ISDTabelaCodePages.tab_0850_0500[0x82]);
        assertEquals((byte) 0x82, ISDTabelaCodePages.tab_0500_0437[0x51]);
        for (int i = 0x20; i < 0x7F; i++) {
            // The printable ASCII range must survive 1252 to 037 and back; & 0xFF turns the signed
            // byte into an index.
            assertEquals(i, ISDTabelaCodePages.tab_0037_1252[ISDTabelaCodePages.tab_1252_0037[i] & 0xFF]);
        }
    }

    @Test
    void rejeitaArgumentosInvalidosComCodigoETexto() {
        // Two bytes from position 1 run past a two-byte array, giving 1001 with the position in
        // the text.
        ISDExecuteException erro = assertThrows(ISDExecuteException.class, () -> converte.fromPack(new byte[2], 2, 1));
        assertEquals(1001, erro.getCodigoMensagem());
        assertTrue(erro.getMessage().contains("Position=1"), erro.getMessage());
        // A length of 17 bytes is out of range (1002). 12345 needs five digits where two packed
        // bytes hold three, and -123 needs three where two zoned bytes hold two (1003).
        assertEquals(1002, assertThrows(ISDExecuteException.class, () -> converte.toPack(1, 17)).getCodigoMensagem());
        assertEquals(1003, assertThrows(ISDExecuteException.class, () -> converte.toPack(12345, 2)).getCodigoMensagem());
        assertEquals(1003, assertThrows(ISDExecuteException.class, () -> converte.toZonado(-123, 2)).getCodigoMensagem());
        // Non-numeric text gives 1000, with English text under the locale "US", "en".
        assertEquals(1000, assertThrows(ISDExecuteException.class, () -> converte.toPack("12a", 3)).getCodigoMensagem());
        erro = assertThrows(ISDExecuteException.class, () -> new ISDConvertDataType("US", "en").toPack("12a", 3));
        assertTrue(erro.getMessage().endsWith("Non-numeric values were found in the field."), erro.getMessage());
        // The last nibble, 4, is not a sign, so the result is 1004.
        assertEquals(1004, assertThrows(ISDExecuteException.class,
                () -> converte.fromPack(new byte[] { 0x12, 0x34 }, 2, 0)).getCodigoMensagem());
        // No table exists for the Cp1252/Cp1047 pair, so 1005 is raised and its text names the
        // pair.
        erro = assertThrows(ISDExecuteException.class,
                () -> converte.converteCodePage(new byte[1], "Cp1252", "Cp1047", 1, 0, (byte) 0));
        assertEquals(1005, erro.getCodigoMensagem());
        assertTrue(erro.getMessage().contains("Cp1252/Cp1047"), erro.getMessage());
    }
}
