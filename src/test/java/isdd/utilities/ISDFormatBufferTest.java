/*
 * Checks that ISDFormatBuffer writes fields of each ISDFieldTypes type at a given offset and
 * length and reads them back. It also checks fields filled from system variables. The remaining
 * tests cover the codes and texts thrown for bad sizes, overflow, undefined types, the buffer's
 * locale and an unknown ASCII code page. The class implements ISDFieldTypes only to use the TC_
 * constants unqualified.
 */
package isdd.utilities;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

class ISDFormatBufferTest implements ISDFieldTypes {

    private final ISDFormatBuffer formata = new ISDFormatBuffer();

    @Test
    void moveELeCamposPorTipo() {
        // The fields below sit back to back in bytes 0 to 36 of the 60, so a write that spilled
        // over would spoil the next read.
        byte[] buffer = formata.isdCriaBuffer(60);
        formata.isdMoveBuffer(buffer, 0, 3, TC_PACK, -123);
        formata.isdMoveBuffer(buffer, 3, 4, TC_ZONADO, 77L);
        formata.isdMoveBuffer(buffer, 7, 5, TC_CARACTER, "ABC");
        formata.isdMoveBuffer(buffer, 12, 6, TC_STRING_ASCII, "xyz");
        formata.isdMoveBuffer(buffer, 18, 4, TC_FULLWORD, 70000);
        formata.isdMoveBuffer(buffer, 22, 2, TC_HALFWORD, (short) -3);
        formata.isdMoveBuffer(buffer, 24, 8, TC_DOUBLEWORD, 1L << 40);
        formata.isdMoveBuffer(buffer, 32, 1, TC_BYTE, (byte) 9);
        formata.isdMoveBuffer(buffer, 33, 4, TC_BSTR, "Ok");
        assertEquals(-123, formata.isdGetBufferToInteger(buffer, 0, 3, TC_PACK));
        assertEquals(77L, formata.isdGetBufferToLong(buffer, 3, 4, TC_ZONADO));
        // Read as raw bytes, the character field shows "ABC" in EBCDIC padded with the EBCDIC
        // blank 0x40; read as text, the padding stays as trailing spaces.
        assertArrayEquals(new byte[] { (byte) 0xC1, (byte) 0xC2, (byte) 0xC3, 0x40, 0x40 },
                formata.isdGetBufferToArrayBytes(buffer, 7, 5, TC_BINARY));
        assertEquals("ABC  ", formata.isdGetBufferToString(buffer, 7, 5, TC_CARACTER));
        assertEquals("xyz", formata.isdGetBufferToString(buffer, 12, 6, TC_STRING_ASCII));
        assertEquals(70000, formata.isdGetBufferToInteger(buffer, 18, 4, TC_FULLWORD));
        assertEquals((short) -3, formata.isdGetBufferToShort(buffer, 22, 2, TC_HALFWORD));
        assertEquals(1L << 40, formata.isdGetBufferToLong(buffer, 24, 8, TC_DOUBLEWORD));
        assertEquals(9, formata.isdGetBufferToByte(buffer, 32, 1, TC_BYTE));
        // Four bytes hold the two characters of the BSTR at two bytes each.
        assertEquals("Ok", formata.isdGetBufferToString(buffer, 33, 4, TC_BSTR));
        formata.isdResetBuffer(buffer);
        assertArrayEquals(new byte[60], buffer);
    }

    @Test
    void moveVariavelDeSistema() {
        byte[] buffer = formata.isdCriaBuffer(8);
        // TC_DATA_1 is expected to give today's date as yyyyMMdd, both as characters and as an
        // eight-digit zoned number.
        String strHoje = new SimpleDateFormat("yyyyMMdd").format(new Date());
        formata.isdMoveVarSys(buffer, 0, 8, TC_CARACTER, TC_DATA_1);
        assertEquals(strHoje, formata.isdGetBufferToString(buffer, 0, 8, TC_CARACTER));
        formata.isdMoveVarSys(buffer, 0, 8, TC_ZONADO, TC_DATA_1);
        assertEquals(Integer.parseInt(strHoje), formata.isdGetBufferToInteger(buffer, 0, 8, TC_ZONADO));
        // An unknown system-variable code gives 1007.
        assertEquals(1007, assertThrows(ISDExecuteException.class,
                () -> formata.isdMoveVarSys(buffer, 0, 8, TC_CARACTER, (byte) 99)).getCodigoMensagem());
    }

    @Test
    void rejeitaCamposInvalidos() {
        byte[] buffer = formata.isdCriaBuffer(10);
        // A zero-length buffer gives 1002, and a field from offset 7 with length 4 runs past the
        // ten bytes, giving 1001.
        assertEquals(1002, assertThrows(ISDExecuteException.class, () -> formata.isdCriaBuffer(0)).getCodigoMensagem());
        assertEquals(1001, assertThrows(ISDExecuteException.class,
                () -> formata.isdMoveBuffer(buffer, 7, 4, TC_BINARY, new byte[1])).getCodigoMensagem());
        // dentro da conversão, a exceção é refeita só com o texto da mensagem
        assertTrue(assertThrows(ISDExecuteException.class, () -> formata.isdMoveBuffer(buffer, 0, 2, TC_BINARY, new byte[3]))
                .getMessage().contains("Overflow"));
        // Three ASCII characters in three bytes already overflow.
        assertTrue(assertThrows(ISDExecuteException.class, () -> formata.isdMoveBuffer(buffer, 0, 3, TC_STRING_ASCII, "abc"))
                .getMessage().contains("Overflow"));
        // Reading a character field as an integer is refused as an undefined type.
        assertTrue(assertThrows(ISDExecuteException.class, () -> formata.isdGetBufferToInteger(buffer, 0, 4, TC_CARACTER))
                .getMessage().contains("Data type undefined"));
        // as mensagens de erro do conversor saem no idioma do buffer
        ISDExecuteException erro = assertThrows(ISDExecuteException.class,
                () -> new ISDFormatBuffer("BR", "pt").isdMoveBuffer(buffer, 0, 3, TC_PACK, "12a"));
        assertTrue(erro.getMessage().contains("Valores n\u00e3o num\u00e9ricos"), erro.getMessage());
        // 1006 nomeia o code page ASCII, que foi o que falhou
        formata.setCodePageAscii("Cp9999");
        // The code-page change lasts only for this method, because JUnit's default lifecycle makes
        // a new instance, and so a new formata, for each test.
        erro = assertThrows(ISDExecuteException.class, () -> formata.isdMoveBuffer(buffer, 0, 5, TC_STRING_ASCII, "ab"));
        assertEquals(1006, erro.getCodigoMensagem());
        assertTrue(erro.getMessage().contains("CodePage=Cp9999"), erro.getMessage());
    }
}
