/*
 * Builds localized message text from a message type and a numeric code: the type picks one of four
 * resource bundles, the code's decimal string is the key, and java.text.MessageFormat fills the
 * looked-up pattern with the given arguments. The two- and three-argument calls share one
 * formatter and one lazily loaded bundle per type, all tied to the locale fixed at construction,
 * and each call rewrites the formatter's pattern before formatting. The four-argument call takes
 * its locale per call and builds its own bundle and formatter, leaving the instance state
 * untouched.
 */
package isdd.utilities;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ISDFormatMessage
implements ISDMessageType
{
   
   //==========================================================================
   //                               ATRIBUTOS
   //==========================================================================
   
   private Locale correnteLocale = null;
   
   /**
    * Shared by every call of the three-argument method; its pattern is replaced on each call, so
    * it holds only the last message's pattern.
    */
   private MessageFormat formata = null;
   
   /**
    * Each bundle stays null until the first message of its type is requested, then is kept for the
    * life of the instance.
    */
   private ResourceBundle objRecursoAdvt = null;
   private ResourceBundle objRecursoAudi = null;
   private ResourceBundle objRecursoErro = null;
   private ResourceBundle objRecursoInfo = null;
   
   private ResourceBundle objRecursoCodRet = null;
   
   //==========================================================================
   //                              CONSTRUTORES
   //==========================================================================
   
   public ISDFormatMessage()
   {
      // The default locale is read once here, so later changes to it do not affect this instance.
      correnteLocale = Locale.getDefault();
      formata = new MessageFormat("");
   }
   
   /**
    * The locale is stored as given; the bundles are resolved against it only on first use of each
    * type, and numbers and dates in the messages are formatted for it.
    */
   public ISDFormatMessage(Locale parLocale)
   {
      correnteLocale = parLocale;
      formata = new MessageFormat("", correnteLocale);
   }
   
   //==========================================================================
   //                              MÉTODOS PÚBLICOS
   //==========================================================================
   
   public String formataMensagem(byte   parTipo,
                                 int    parCodigo)
   {
      // format receives a null argument array, so any placeholder is left unformatted.
      return formataMensagem(parTipo, parCodigo, null);
      
   }
   
   
   public String formataMensagem(byte       parTipo,
                                 int        parCodigo,
                                 Object[]   parArgumentos)
   {
      ResourceBundle objRecurso = null;
      
      // Only the four type bytes 48 to 51 are accepted; because the null check comes before
      // getBundle, each bundle is loaded at most once.
      switch(parTipo)
      {
         case TIPO_MSG_INFORMACAO:
            if(objRecursoInfo == null)
            {
               objRecursoInfo = ResourceBundle.getBundle("isdd.utilities.ISDMensagensInfo", correnteLocale);
            }
            objRecurso = objRecursoInfo;
            break;
         case TIPO_MSG_ERROS:
            if(objRecursoErro == null)
            {
               objRecursoErro = ResourceBundle.getBundle("isdd.utilities.ISDMensagensErros", correnteLocale);
            }
            objRecurso = objRecursoErro;
            break;
         case TIPO_MSG_ADVERTENCIA:
            if(objRecursoAdvt == null)
            {
               objRecursoAdvt = ResourceBundle.getBundle("isdd.utilities.ISDMensagensAlerta", correnteLocale);
            }
            objRecurso = objRecursoAdvt;
            break;
         case TIPO_MSG_AUDITORIA:
            if(objRecursoAudi == null)
            {
               objRecursoAudi = ResourceBundle.getBundle("isdd.utilities.ISDMensagensAudit", correnteLocale);
            }
            objRecurso = objRecursoAudi;
            break;
         default:
            // Any other byte, for example 52, ends here before any bundle is loaded.
            throw new ISDExecuteException(getClass().getName()+
                                          " - "+
                                          "Tipo da mensagem \u00e9 inv\u00e1lido.");
      }
      
      try
      {
         // The int code becomes its decimal key, so 1003 looks up "1003"; a code absent from the
         // bundle is rethrown as ISDExecuteException naming the code.
         formata.applyPattern(objRecurso.getString(String.valueOf(parCodigo)));
      }
      catch(MissingResourceException excecao)
      {
         throw new ISDExecuteException(getClass().getName()+
                                    " - "+
                                    "C\u00f3digo da mensagem n\u00e3o definido. C\u00f3digo="+parCodigo);
      }
      
      // Example: code 1001 with arguments {Integer 7} in the en_US errors bundle yields text
      // ending in "Position=7".
      return formata.format(parArgumentos);
   
   }
   
   public String formataMensagem(byte       parTipo,
                                 int        parCodigo,
                                 Locale     parLocale,
                                 Object[]   parArgumentos)
   {
      
      String recurso = "";
      switch(parTipo)
      {
         case TIPO_MSG_INFORMACAO:
            recurso = "isdd.utilities.ISDMensagensInfo";
            break;
         case TIPO_MSG_ERROS:
            recurso = "isdd.utilities.ISDMensagensErros";
            break;
         case TIPO_MSG_ADVERTENCIA:
            recurso = "isdd.utilities.ISDMensagensAlerta";
            break;
         case TIPO_MSG_AUDITORIA:
            recurso = "isdd.utilities.ISDMensagensAudit";
            break;
         default:
            throw new ISDExecuteException(getClass().getName()+
                                          " - "+
                                          "Tipo da mensagem \u00e9 inv\u00e1lido.");
      }
      
      // The bundle is looked up on every call rather than cached in the fields, and a missing code
      // here surfaces as MissingResourceException from getString, not as ISDExecuteException.
      ResourceBundle mensagem = ResourceBundle.getBundle(recurso, parLocale);
      // This local formatter shadows the field, so this path never changes the shared pattern.
      MessageFormat formata = new MessageFormat("", parLocale);
      formata.applyPattern(mensagem.getString(String.valueOf(parCodigo)));
      
      return formata.format(parArgumentos);
      
   }
   
   
} // Fim da Classe ISDFormatMessage
