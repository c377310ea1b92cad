/*
 * Message type bytes that select the bundle in ISDFormatMessage; each equals the character code of
 * a digit.
 */
package isdd.utilities;

public interface ISDMessageType
{
   
   byte TIPO_MSG_INFORMACAO   = 48;
   byte TIPO_MSG_ERROS        = 49;
   byte TIPO_MSG_ADVERTENCIA  = 50;
   byte TIPO_MSG_AUDITORIA    = 51;
   
   // 0 = 48 = 00110000
   // 1 = 49 = 00110001
   // 2 = 50 = 00110010
   // 3 = 51 = 00110011
}
