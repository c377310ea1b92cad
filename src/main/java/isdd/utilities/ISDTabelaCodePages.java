package isdd.utilities;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

/**
 * Tabelas de conversão entre code pages usadas por ISDConvertDataType.converteCodePage, na ordem
 * da sua lista tabCodePages. <code>tab_AAAA_BBBB[i]</code> é o byte que o code page BBBB dá ao
 * caractere que o byte i representa no code page AAAA, ou 0 quando BBBB não tem esse caractere.
 * Cp0 (0000) e Cp9037 (9037) são o EBCDIC 037: as suas tabelas são as do 0037.
 */
public interface ISDTabelaCodePages {

    byte[] tab_1252_0437 = Tabela.gera("Cp1252", "Cp437");
    byte[] tab_0437_1252 = Tabela.gera("Cp437", "Cp1252");
    byte[] tab_1252_0850 = Tabela.gera("Cp1252", "Cp850");
    byte[] tab_0850_1252 = Tabela.gera("Cp850", "Cp1252");
    byte[] tab_1252_0037 = Tabela.gera("Cp1252", "Cp037");
    byte[] tab_0037_1252 = Tabela.gera("Cp037", "Cp1252");
    /**
     * These aliases point at the same array object, not a copy. A change made through one name
     * shows through all three.
     */
    byte[] tab_1252_9037 = tab_1252_0037;
    byte[] tab_9037_1252 = tab_0037_1252;
    byte[] tab_1252_0000 = tab_1252_0037;
    byte[] tab_0000_1252 = tab_0037_1252;
    byte[] tab_0437_0037 = Tabela.gera("Cp437", "Cp037");
    byte[] tab_0037_0437 = Tabela.gera("Cp037", "Cp437");
    byte[] tab_0437_9037 = tab_0437_0037;
    byte[] tab_9037_0437 = tab_0037_0437;
    byte[] tab_0437_0000 = tab_0437_0037;
    byte[] tab_0000_0437 = tab_0037_0437;
    byte[] tab_0437_0850 = Tabela.gera("Cp437", "Cp850");
    byte[] tab_0850_0437 = Tabela.gera("Cp850", "Cp437");
    byte[] tab_0850_0037 = Tabela.gera("Cp850", "Cp037");
    byte[] tab_0037_0850 = Tabela.gera("Cp037", "Cp850");
    byte[] tab_0850_9037 = tab_0850_0037;
    byte[] tab_9037_0850 = tab_0037_0850;
    byte[] tab_0850_0000 = tab_0850_0037;
    byte[] tab_0000_0850 = tab_0037_0850;
    byte[] tab_0850_0500 = Tabela.gera("Cp850", "Cp500");
    byte[] tab_0500_0850 = Tabela.gera("Cp500", "Cp850");
    byte[] tab_0437_0500 = Tabela.gera("Cp437", "Cp500");
    byte[] tab_0500_0437 = Tabela.gera("Cp500", "Cp437");

    /**
     * Calcula as tabelas a partir dos charsets do JDK.
     */
    class Tabela {
        static byte[] gera(String codePageFonte, String codePageDestino) {
            // If the runtime lacks one of these code pages, forName throws and initialising this
            // interface's fields fails.
            Charset fonte = Charset.forName(codePageFonte);
            Charset destino = Charset.forName(codePageDestino);
            CharsetEncoder codificador = destino.newEncoder();
            // A new array starts zeroed, so every byte that fails the checks below maps to 0.
            byte[] tabela = new byte[256];
            for (int i = 0; i < 256; i++) {
                // Decoding a single byte gives U+FFFD when the source code page leaves that byte
                // unmapped.
                String caracter = new String(new byte[] { (byte) i }, fonte);
                // canEncode rejects characters with no destination byte, which getBytes would
                // otherwise turn into the charset's replacement byte.
                if (caracter.charAt(0) != '\uFFFD' && codificador.canEncode(caracter)) {
                    // These code pages are single-byte, so the first encoded byte is the whole
                    // result.
                    tabela[i] = caracter.getBytes(destino)[0];
                }
            }
            return tabela;
        }
    }
}
