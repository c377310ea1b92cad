/*
 * Numeric message codes whose decimal forms are the error bundle keys, so MSG_OVERFLOW (1003)
 * selects key "1003".
 */
package isdd.utilities;

public interface ISDMessageCodes
{
   
   int MSG_NAO_NUMERICO          = 1000;
   int MSG_POSICAO_INVALIDA      = 1001;
   int MSG_TAMANHO_INVALIDO      = 1002;
   int MSG_OVERFLOW              = 1003;
   int MSG_SINAL_INVALIDO        = 1004;
   int MSG_TABELA_TRADUCAO_NE    = 1005;
   int MSG_CP_NAO_SUPORTADO      = 1006;
   int MSG_TIPO_CAMPO_INVALIDO   = 1007;
   
}
