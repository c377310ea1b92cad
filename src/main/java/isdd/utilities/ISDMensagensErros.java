package isdd.utilities;

/**
 * Base da família de bundles ISDMensagensErros: atende toda locale sem bundle próprio com os
 * textos em inglês.
 */
public class ISDMensagensErros extends ISDMensagensErros_en_US {
}
