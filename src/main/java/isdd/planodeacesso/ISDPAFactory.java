package isdd.planodeacesso;

import isdd.interno.ISDApi;
import isdd.util.ISDException;

/**
 * A classe ISDPAFactory provê um método para a padronização da aquisição de
 * novas instâncias dos objetos da API de Plano de Acesso. A API de Plano de Acesso tem
 * diversas implementações para tipos específicos de servidores ISD, ou seja, os
 * objetos de acesso podem assumir formas distintas, dependendo da implementação utilizada.
 * <br></br>
 * Por meio da passagem de um parâmetro de entrada (SRV_PA=WINDOWS), especificado no arquivo de
 * configuração, é possível definir que objeto será retornado ao uso do método <B>criarObjeto</B>.
 *
 *
 */
public class ISDPAFactory {
  /**
   * Pré-definição do tipo de servidor
   */
  private static String tipoServidorISD = "";

   /**
   * Constrói um novo objeto da classe correspondente a
   * este protocolo (ISDPA).
   *
   * @param nomeAplicacao Nome registrado no ISD da aplicação local.
   * @param codigoServico Código representante do serviço solicitado.
   * @return Uma instância de um novo objeto associado a API
   * de plano de acesso.
   * @exception ISDException ISDException
   */

  public static synchronized IISDPA criarObjeto(String nomeAplicacao, int codigoServico)
      throws ISDException
  {
    try
    {
      // Reference comparison with the "" literal, true while the field holds that literal. It
      // holds it from its declaration and after a reset below, so the configuration is read once
      // and cached.
      if (tipoServidorISD == "")
      {
        ISDApi objIsdapi = new ISDApi();
        tipoServidorISD = objIsdapi.leStringArqConfiguracao(ISDApi.TIPO_SERVIDOR_ISDPA);
        // Uppercased so the configured value matches AMBIENTE_WINDOWS regardless of case.
        tipoServidorISD = tipoServidorISD.toUpperCase();
      }

      if (tipoServidorISD.equals(ISDApi.AMBIENTE_WINDOWS))
        return new ISDPA(nomeAplicacao, codigoServico);

      else
      {
        // Clears the cache so the next call reads the configuration again instead of reusing an
        // invalid value.
        tipoServidorISD = "";
        throw new ISDException("Parametro SRV_PA inválido",
                                 "ISDPAFactory.criarObjeto",
                                 7,
                                 0);
      }

    }catch (ISDException e)
    {
      // Rebuilds the exception with the same message and codes. Errors from the ISDPA constructor
      // pass through here too.
      throw new ISDException(e.getMessage(),
                             e.getFuncaoErro(),
                             e.getCodigoErro(),
                             e.getCodigoErroSecundario());
    }
  }

 /**
   * Constrói um novo objeto da classe correspondente a
   * este protocolo (ISDPA), usando o serviço de acesso de consulta.
   *
   * @param nomeAplicacao Nome registrado no ISD da aplicação local.
   * @return Uma instância de um novo objeto associado a API
   * de plano de acesso.
   * @exception ISDException ISDException
   */

    public static IISDPA criarObjeto(String nomeAplicacao) throws ISDException
    {
      // Service 1 is the consultation access.
      return criarObjeto(nomeAplicacao, 1);
    }


}
