package isdd.utilities;

/** Base da família de bundles ISDMensagensErros, com os textos em inglês. */
public class ISDMensagensErros extends ISDMensagensErros_en_US {
}
