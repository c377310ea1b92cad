/*
 * Creates ISDINS instances after checking the server type named in the configuration. The type is
 * cached in a static field under the class lock. Only the value matching AMBIENTE_WINDOWS yields
 * an object. Any other value clears the cache so the next call rereads the configuration.
 */
package isdd.instantaneo;

import isdd.interno.ISDApi;
import isdd.util.ISDException;

public class ISDINSFactory {
    
    private static String tipoServidorISD = "";
    
    public static synchronized IISDINS criarObjeto( String nomeAplicacao, int codigoServico )
            throws ISDException {
        try {
            if( tipoServidorISD == "" ) {
                ISDApi objIsdapi = new ISDApi();
                tipoServidorISD= objIsdapi.leStringArqConfiguracao(ISDApi.TIPO_SERVIDOR_ISDINS);
                tipoServidorISD = tipoServidorISD.toUpperCase();
            }
            if(tipoServidorISD.equals(ISDApi.AMBIENTE_WINDOWS)) {
                return new ISDINS( nomeAplicacao, codigoServico);
            }
            else {
                tipoServidorISD = "";
                throw new ISDException(  "Parametro SRV_INS inválido",
                        "ISDINSFactory.criarObjeto",
                        7,
                        0 );
            }
        }
        catch( ISDException e ){
            // Rethrows as a new ISDException with the same message, function and both codes.
            throw new ISDException( e.getMessage(),
                    e.getFuncaoErro(),
                    e.getCodigoErro(),
                    e.getCodigoErroSecundario() );
        }
    }
    
    public static IISDINS criarObjeto( String nomeAplicacao )
            throws ISDException {
        // Uses service 4, the default the ISDINS constructor also applies.
        return criarObjeto( nomeAplicacao, 4 );
    }
    
}
