/*
 * File-transmission interface. It has methods to prepare a file, either through the default
 * blocker or by copying it into the transmission directory, to place a file on the transmission
 * queue, and to query the transmission and reception queues by file name and comment.
 */
package isdd.transmissaodearquivos;

import isdd.util.ISDException;

/**
 * API de transmissão de arquivos, obtida por ISDTXFactory.criarObjeto.
 */
public interface IISDTX {

    /**
     * The only member that declares no ISDException.
     */
    String obterCaminhoServidor();

    int consultarFilaRecepcao(String strArq, String strComentario) throws ISDException;

    void acionarBlocadorPadrao(String strNomeArq, String strCaminhoArq, int iTipoCompressao,
                               String strEbcAsc, int iTipoArquivo, int iTipoDriver, int iCodePage,
                               int iModalidade, int iCriptografia, int iTamRegistro,
                               String strNomePgmExtrator) throws ISDException;

    /**
     * Takes exactly the same parameter list as acionarBlocadorPadrao, so a caller can switch
     * between the two ways of preparing a file without changing its arguments.
     */
    void copiarParaDiretorioDeTransmissao(String strNomeArq, String strCaminhoArq,
                                          int iTipoCompressao, String strEbcAsc, int iTipoArquivo,
                                          int iTipoDriver, int iCodePage, int iModalidade,
                                          int iCriptografia, int iTamRegistro,
                                          String strNomePgmExtrator) throws ISDException;

    ISDTXStatusArquivo consultarFilaTransmissao(String strArq, String strComentario)
            throws ISDException;

    /**
     * The scheduled, activation and creation dates are passed as strings, and this interface fixes
     * no format for them.
     */
    void inserirArquivoNaFilaTransmissao(int iProcesso, int iIndiceTp, int iIndiceCodigo,
                                         int iIndiceCodRede, String strDtProgramada,
                                         String strDtAtivacao, String strDtCriacao,
                                         int iNivelRestricao, int iPermanencia, int iPrioridade,
                                         String strInsereComentario) throws ISDException;
}
