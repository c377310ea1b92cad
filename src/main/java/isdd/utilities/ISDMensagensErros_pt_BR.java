/*
 * Brazilian Portuguese error patterns for the errors type, used when the locale resolves to pt_BR
 * and keyed by the same decimal strings as the English bundle.
 */
package isdd.utilities;

import java.util.ListResourceBundle;

public class ISDMensagensErros_pt_BR
extends ListResourceBundle
{
   
   private static final Object[][] mensagensErros =
   {
      {"1000", "Valores n\u00e3o num\u00e9ricos foram encontrados no campo."}
      , {"1001", "A posi\u00e7\u00e3o apontada para inicio do valor n\u00e3o est\u00e1 dentro dos limites da \u00e1rea. Posi\u00e7\u00e3o={0,number,integer}"}
      , {"1002", "O tamanho do campo ou \u00e1rea n\u00e3o est\u00e1 dentro dos limites definidos pelo sistema. Tamanho={0,number,integer} {1}"}
      , {"1003", "Overflow - O campo ou \u00e1rea receptora n\u00e3o comporta o valor."}
      , {"1004", "Sinal \u00e9 inv\u00e1lido."}
      , {"1005", "Tabela de tradu\u00e7\u00e3o n\u00e3o encontrada para os Code Pages fornecidos. CodePages={0}."}
      , {"1006", "Code Page n\u00e3o suportado pelo sistema. CodePage={0}."}
      , {"1007", "Tipo do campo n\u00e3o est\u00e1 definido no sistema ou fere as regras de convers\u00e3o."}
   };
   
   public Object[][] getContents()
   {
      return mensagensErros;
   }
   
} // Fim da classe ISDMensagensErros_pt_BR
