/*
 * English (United States) error patterns that ISDFormatMessage loads for the errors type when the
 * locale resolves to en_US, keyed by each code's decimal string.
 */
package isdd.utilities;

import java.util.ListResourceBundle;

public class ISDMensagensErros_en_US
extends ListResourceBundle
{
   
   /**
    * Each row pairs a key with a MessageFormat pattern: ''s prints as a single apostrophe, and
    * {0,number,integer} prints the first argument as a whole number.
    */
   private static final Object[][] mensagensErros =
   {
      {"1000", "Non-numeric values were found in the field."}
      , {"1001", "Position set for the beginning of the value is not within a bounded range of values. Position={0,number,integer}"}
      , {"1002", "Field''s length is not within a bounded range of values defined by system. Length={0,number,integer} {1}"}
      , {"1003", "Overflow - receptor field does not hold the value."}
      , {"1004", "Invalid sign."}
      , {"1005", "Translation Table not found provided Code Pages. CodePages={0}."}
      , {"1006", "Code Page not supported by system. CodePage={0}."}
      , {"1007", "Data type undefined or out of conversion rules."}
   };
   
   public Object[][] getContents()
   {
      return mensagensErros;
   }
   
} // Fim da Classe ISDMensagensErros_en_US
