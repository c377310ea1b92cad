package isdd.util;

/**
 * Códigos de retorno do ISD; os textos de cada código estão em
 * isdd.interno.ISDCodigosRetornoMensagens, lidos por ISDException.
 */
public class ISDCodigosRetorno {
}
