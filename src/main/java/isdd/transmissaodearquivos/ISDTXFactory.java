package isdd.transmissaodearquivos;

import isdd.interno.ISDApi;
import isdd.util.ISDException;

/**
* Classe que cria o objeto de ISDTX.
*/
public class ISDTXFactory {
	/**
	 * Empty means the configuration has not been read yet; it is reset to empty after an invalid
	 * value so the next call reads the file again.
	 */
	private static String tipoServidorISD = "";

	/**
	 * Cria o objeto ISDTX conforme o parametro SRV_TX.
	 * @return Objeto ISDTX
	 * @throws ISDException Caso ocorra algum erro.
	 */
	public static synchronized IISDTX criarObjeto() throws ISDException {

		// Synchronized: a concurrent call never sees the setting before it is upper-cased.
		try {
			// So entra uma vez !!!
			if (tipoServidorISD == "") {
				ISDApi objIsdapi = new ISDApi();
				// Lê o paramentro do arquivo
				tipoServidorISD = objIsdapi.leStringArqConfiguracao(ISDApi.TIPO_SERVIDOR_ISDTX);
				// Passa tudo para maiusculo. (srv_win - SRV_WIN)
				tipoServidorISD = tipoServidorISD.toUpperCase();
			}

			// WINDOWS is the only accepted value, compared after upper-casing, so "windows" is
			// accepted too.
			if (tipoServidorISD.equals(ISDApi.AMBIENTE_WINDOWS)) {
				return new ISDTX();
			} else {
				tipoServidorISD = "";
				// Parâmetro inválido!
				throw new ISDException("Parametro SRV_TX inválido",
						"ISDTXFactory.criarObjeto", 7, 0);
			}
		} catch (ISDException e) {
			// Rebuilds the exception from its own parts; the constructor looks up the bundle text
			// again and prefixes it onto the message, which already holds that text.
			throw new ISDException(e.getMessage(), e.getFuncaoErro(), e
					.getCodigoErro(), e.getCodigoErroSecundario());
		}
	}
}
