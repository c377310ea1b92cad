package isdd.utilities;

/**
 * ISDCodesCharSet encapsulates the charset type for JREPPlus records.
 * 
 * ISDCodesCharSet encapsula os tipos de substituicao para as classes que
 * manipulam a estrutura de dados entre JAVA e o host.
 * 
 * @see ISDCodesCharSet
 */
public interface ISDCodesCharSet {

  /**
   * EBCDIC 
   */
  String EBCDIC_0 = "Cp0";

  String EBCDIC_37C = "Cp037"; // USA,Canada (Bilingual, French),

  String EBCDIC_37E = "Cp9037";

  /**
   * The name is passed where a Java charset name is expected, so it has to match one the runtime
   * knows or the conversion fails.
   */
  String EBCDIC_500 = "Cp500"; // Latin-1
  
  /**
   * ASCII 
   */
  String ASCII_437 = "Cp437"; // PC-DOS

  String ASCII_850 = "Cp850";

  String ASCII_1252 = "Cp1252"; // WINDOWS Roman

}
