package isdd.utilities;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * <P><CODE>ISDFormatBuffer</CODE> implementa metodos para inicializar,
 * incluir e ler a partir de um buffer de bytes um determinado subconjunto de bytes
 * que representem campos do tipo caractere, numerico ou binario.</p> 
 * 
 * <P>Esta classe utiliza metodos da classe <code>ISDConvertDataType</code> para converter 
 * String's em arrays de byte (buffers) e vice-versa.</p>
 * 
 * <P>Os metodos previstos para utilizacao sao os seguintes:
 * <ul><li><code>isdCriaBuffer()</code>, cria um array de byte para representar o buffer;</li>
 * <li><code>isdGetBufferToByte()</code>, obtem um campo do buffer e converte em byte;</li>
 * <li><code>isdGetBufferToInteger()</code>, obtem um campo do buffer e converte em integer;</li>
 * <li><code>isdGetBufferToLong()</code>, obtem um campo do buffer e converte em long;</li>
 * <li><code>isdGetBufferToShort()</code>, obtem um campo do buffer e converte em short;</li>
 * <li><code>isdGetBufferToString()</code>, obtem um campo do buffer e converte em String;</li>
 * <li><code>isdMoveBuffer()</code>, inclui um campo no buffer convertendo em byte;</li>
 * <li><code>isdMoveBuffer()</code>, inclui um campo no buffer convertendo em inteiro;</li>
 * <li><code>isdMoveBuffer()</code>, inclui um campo no buffer convertendo em long;</li>
 * <li><code>isdMoveBuffer()</code>, inclui um campo no buffer convertendo em short;</li>
 * <li><code>isdMoveBuffer()</code>, inclui um campo no buffer convertendo em String;</li>
 * <li><code>isdMoveBuffer()</code>, move um conjunto de bytes identificados pelo array de byte, 
 *     para um subconjunto de bytes do buffer;</li>
 * <li><code>isdResetBuffer()</code>, inicializa um array de byte em nulos;</li>
 * <li><code>isdMoveVarSys()</code>, atribui ao buffer um campo da area de variaveis do sistema.</li>
 * </ul></p>
 * 
 * <P>Para este framework, foram previstos 02 tipos de codigo de caracteres, o Ebcdic e o Ascii.<br>
 * Por <code>default</code>, utiliza, respectivamente, <code>"Cp037"</code> e <code>"Cp1252"</code>.<br>
 * Para utilizar outro conjunto de paginas de codigos, utilize os metodos <code>setCodePageEbcdic()</code> e
 * <code>setCodePageAscii()</code>.</p>
 */
public class ISDFormatBuffer implements ISDCodesCharSet,// Constantes sobre conjunto de caracteres
        ISDFieldTypes,     // Constantes sobre tipos de campo
        ISDMessageType,    // Constantes sobre tipos de mensagens
        ISDMessageCodes {  // Constantes sobre codigos de mensagens
/////////////////////////////////////////////////////////////////////////////////////////////
//      Declaracao de atributos
/////////////////////////////////////////////////////////////////////////////////////////////
    private ISDFormatMessage formata;    // Objeto para formatar mensagens
    private Locale    correnteLocale;    // Objeto para identificar a locale (pais/idioma)
    private ISDConvertDataType converte; // Objeto para converter tipos de dados

    private String codePageEbcdic = EBCDIC_37C;  // Objeto para definir o codigo de caractere Ebcdic
    private String codePageAscii  = ASCII_1252; // Objeto p/ definir o codigo de caractere Ascii
/////////////////////////////////////////////////////////////////////////////////////////////
//      Implementacao dos construtores
/////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Construtor defaul da classe, cria uma instancia da classe sem definir um texto
     * de mensagem especifico para um pais e idioma; nesta situacao, a locale padrao
     * define este conjunto de conversao.
     */
    public ISDFormatBuffer() {
        // The locale chosen here is used only by the message formatter, so error texts follow the
        // JVM default language and country.
        super();
        
        correnteLocale = Locale.getDefault();
        formata        = new ISDFormatMessage(correnteLocale);
        converte       = new ISDConvertDataType();
    }
    /**
     * The parameters arrive as country then language, but Locale takes language first, so they are
     * swapped on the next line; the converter takes them in this constructor's country, language
     * order.
     */
    public ISDFormatBuffer(String parPais, String parIdioma) {
        super();
        correnteLocale = new Locale(parIdioma, parPais);
        formata        = new ISDFormatMessage( correnteLocale );
        converte       = new ISDConvertDataType(parPais, parIdioma);
    }
/////////////////////////////////////////////////////////////////////////////////////////////
//      Implementacao dos metodos externos da classe
/////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * <P>Realiza a inicializacao de um array de byte, com o tamanho especificado,
     * preenchendo-o com valores nulos.</p>
     */
    public byte[] isdCriaBuffer(int parTamanhoBuffer) {
        byte[] buffer;
        // Zero and negative sizes are rejected with code 1002 before allocation, so a caller never
        // receives an empty buffer.
        if (parTamanhoBuffer < 1) {
            Object[] argumentos = { new Integer(parTamanhoBuffer), "( x > 0)" };
            throw new ISDExecuteException (
                MSG_TAMANHO_INVALIDO,
                TIPO_MSG_ERROS,
                getClass().getName() + " - " +
                formata.formataMensagem(TIPO_MSG_ERROS,
                                        MSG_TAMANHO_INVALIDO,
                                        argumentos));
        }

        buffer = new byte[parTamanhoBuffer];
        // A new Java array is already zero-filled, so this fill only makes the initial state
        // explicit.
        Arrays.fill(buffer,(byte) 0);
        return buffer;
    }
    /**
     * <P>Identifica um novo conjunto de caracteres para <code>Ascii</code>. </p>
     */
    public void setCodePageAscii(String newCodePageAscii) {
        codePageAscii = newCodePageAscii;
    }
    /**
     * <P>Identifica um novo conjunto de caracteres para <code>Ebcdic</code>;
     * <code>Cp0</code> e <code>Cp9037</code> sao substituidos por <code>Cp037</code>.</p>
     *
     * @param newCodePageEbcdic String valida para um conjunto de caracteres como:
     *        <code>Cp285, Cp838, Cp858, Cp871, ...</code>.
     */
    public void setCodePageEbcdic(String newCodePageEbcdic) {
        // The comparison ignores case, so "cp0" and "CP9037" are also mapped to Cp037. A null
        // argument throws NullPointerException here, before any field is changed.
        if (newCodePageEbcdic.equalsIgnoreCase(EBCDIC_0) || newCodePageEbcdic.equalsIgnoreCase(EBCDIC_37E))
            codePageEbcdic = EBCDIC_37C;
        else
            codePageEbcdic = newCodePageEbcdic;
    }
    /**
     * <P>Obtem um conjunto de bytes do buffer para um array de byte.</p>
     *
     * @param parBuffer é o array de bytes que contem o buffer para acessar o campo.
     * @param parPosicaoCpoBuf representa a posicao inicial dentro do Buffer da mensagem
     * @param parTamanhoCpoBuf representa o tamanho do campo.
     * @param parTipoCpoBuf identifica o tipo do campo no buffer: <code>7</code>, <code>8</code>
     *        ou <code>10</code>.
     * 
     * @return Array de byte contendo o resultado da consulta.
     * @exception ISDExecuteException Excecao esperada pelos seguintes motivos:
     * <ul><li><code>1002</code>, quando <code>parTamanhoCpoBuf</code> for menor do que 1;</li>
     * <li><code>1001</code>, quando <code>parPosicaoCpoBuf</code> for menor do que zero ou
     *     <code>parPosicaoCpoBuf+parTamanhoCpoBuf</code> for maior que o tamanho do buffer;</li>
     * <li><code>1007</code>, o tipo do campo nao e suportado.</li></ul>
     */
    public byte[] isdGetBufferToArrayBytes(byte[] parBuffer, int parPosicaoCpoBuf, int parTamanhoCpoBuf, byte parTipoCpoBuf) {
        byte[] valorByte; // Variavel de trabalho
        // Valida o tamanho do campo informado
        if (parTamanhoCpoBuf < 1) {
            Object[] argumentos = { new Integer(parTamanhoCpoBuf), "( x > 0)" };
            throw new ISDExecuteException (
                MSG_TAMANHO_INVALIDO,
                TIPO_MSG_ERROS,
                getClass().getName() + " - " +
                formata.formataMensagem(TIPO_MSG_ERROS,
                                        MSG_TAMANHO_INVALIDO,
                                        argumentos));
        }
        // Both reads and writes share this bounds rule: the field must lie wholly inside the
        // buffer. For example, a buffer of length 10 accepts position 6 with size 4 but rejects
        // position 7 with size 4. A null buffer fails here with NullPointerException, not with an
        // ISD code.
        if ( parPosicaoCpoBuf < 0 || (parPosicaoCpoBuf+parTamanhoCpoBuf) > parBuffer.length) {
            Object[] argumentos = { new Integer(parPosicaoCpoBuf) };
            throw new ISDExecuteException (
                MSG_POSICAO_INVALIDA,
                TIPO_MSG_ERROS,
                getClass().getName() + " - " +
                formata.formataMensagem(TIPO_MSG_ERROS,
                                        MSG_POSICAO_INVALIDA,
                                        argumentos));
        }

        // Types 7, 8 and 10 are returned as raw bytes with no character or numeric decoding, so a
        // text field comes back in whatever code page it was written in.
        switch (parTipoCpoBuf) {
            case TC_STRING_ASCII:
            case TC_BINARY:
            case TC_BSTR: {
                // copia o campo do buffer para um novo array de byte
                valorByte = new byte[parTamanhoCpoBuf];
                // The result is a new array, so later changes to it do not touch the buffer.
                System.arraycopy(parBuffer, parPosicaoCpoBuf, valorByte, 0, parTamanhoCpoBuf);

                return valorByte;
            }
            default: {
                throw new ISDExecuteException (
                    MSG_TIPO_CAMPO_INVALIDO,
                    TIPO_MSG_ERROS,
                    getClass().getName() + " - " +
                    formata.formataMensagem(TIPO_MSG_ERROS, 
                                            MSG_TIPO_CAMPO_INVALIDO) );
            }
        } // fim de switch ( parTipoCpoBuf )
    }
    /**
     * <P>Obtem um byte do buffer, na posicao inicial do campo.</p>
     *
     * @param parBuffer é o array de bytes que contem o buffer para acessar o campo.
     * @param parPosicaoCpoBuf representa a posicao inicial dentro do Buffer da mensagem
     * @param parTamanhoCpoBuf representa o tamanho do campo; apenas o primeiro byte e retornado.
     * @param parTipoCpoBuf identifica o tipo do campo no buffer: <code>16</code> ou <code>8</code>.
     * 
     * @return byte contendo o resultado da consulta.
     * @exception ISDExecuteException Excecao esperada pelos seguintes motivos:
     * <ul><li><code>1002</code>, quando <code>parTamanhoCpoBuf</code> for menor do que 1;</li>
     * <li><code>1001</code>, quando <code>parPosicaoCpoBuf</code> for menor do que zero ou
     *     <code>parPosicaoCpoBuf+parTamanhoCpoBuf</code> for maior que o tamanho do buffer;</li>
     * <li><code>1007</code>, o tipo do campo nao e suportado.</li></ul>
     */
    public byte isdGetBufferToByte(byte[] parBuffer, int parPosicaoCpoBuf, int parTamanhoCpoBuf, byte parTipoCpoBuf) {
        // Valida o tamanho do campo informado
        if (parTamanhoCpoBuf < 1) {
            Object[] argumentos = { new Integer(parTamanhoCpoBuf), "( x > 0)" };
            throw new ISDExecuteException (
                MSG_TAMANHO_INVALIDO,
                TIPO_MSG_ERROS,
                getClass().getName() + " - " +
                formata.formataMensagem(TIPO_MSG_ERROS,
                                        MSG_TAMANHO_INVALIDO,
                                        argumentos) );
        }
        if ( parPosicaoCpoBuf < 0 || (parPosicaoCpoBuf+parTamanhoCpoBuf) > parBuffer.length) {
            Object[] argumentos = { new Integer(parPosicaoCpoBuf) };
            throw new ISDExecuteException (
                MSG_POSICAO_INVALIDA,
                TIPO_MSG_ERROS,
                getClass().getName() + " - " +
                formata.formataMensagem(TIPO_MSG_ERROS,
                                        MSG_POSICAO_INVALIDA,
                                        argumentos) );
        }

        // Only the first byte of the field is read. Any further bytes allowed by parTamanhoCpoBuf
        // are validated for bounds but otherwise ignored.
        switch (parTipoCpoBuf) {
            case TC_BYTE:
            case TC_BINARY: {
                // retorna o primeiro byte do campo
                return parBuffer[parPosicaoCpoBuf];
            }
            default: {
                throw new ISDExecuteException (
                    MSG_TIPO_CAMPO_INVALIDO,
                    TIPO_MSG_ERROS,
                    getClass().getName() + " - " +
                    formata.formataMensagem(TIPO_MSG_ERROS, 
                                            MSG_TIPO_CAMPO_INVALIDO) );
            }
        } // fim de switch ( parTipoCpoBuf )
    }
    /**
     * <P>Obtem um conjunto de bytes do buffer para um inteiro.</p>
     *
     * @param parBuffer é o array de bytes que contem o buffer para acessar o campo.
     * @param parPosicaoCpoBuf representa a posicao inicial dentro do Buffer da mensagem
     * @param parTamanhoCpoBuf representa o tamanho do campo.
     * @param parTipoCpoBuf identifica o tipo do campo no buffer:
     *        <code>0</code> (packed), <code>1</code> (zonado),
     *        <code>3</code> ou <code>11</code> (binario de 4 bytes).
     * 
     * @return int contendo o valor consultado.
     * @exception ISDExecuteException Excecao esperada pelos seguintes motivos:
     * <ul><li><code>1002</code>, quando <code>parTamanhoCpoBuf</code> for menor do que 1;</li>
     * <li><code>1001</code>, quando <code>parPosicaoCpoBuf</code> for menor do que zero ou
     *     <code>parPosicaoCpoBuf+parTamanhoCpoBuf</code> for maior que o tamanho do buffer;</li>
     * <li><code>1007</code>, o tipo do campo nao e suportado.</li></ul>
     */
    public int isdGetBufferToInteger(byte[] parBuffer, int parPosicaoCpoBuf, int parTamanhoCpoBuf, byte parTipoCpoBuf) {
        // Variavel de trabalho
        String valorStr = ""; // Inicia o String no qual será convertido o buffer

        // Valida o tamanho do campo informado
        if (parTamanhoCpoBuf < 1) {
            Object[] argumentos = { new Integer(parTamanhoCpoBuf), "( x > 0)" };
            throw new ISDExecuteException(
                MSG_TAMANHO_INVALIDO,
                TIPO_MSG_ERROS,
                getClass().getName() + " - " +
                formata.formataMensagem(TIPO_MSG_ERROS,
                                        MSG_TAMANHO_INVALIDO,
                                        argumentos));
        }
        // This check uses the declared field size, but the four-byte binary case below does not
        // pass the size to the converter. A field declared shorter than four bytes therefore
        // passes this check even though four bytes are decoded from the position.
        if ( parPosicaoCpoBuf < 0 || (parPosicaoCpoBuf+parTamanhoCpoBuf) > parBuffer.length) {
            Object[] argumentos = { new Integer(parPosicaoCpoBuf) };
            throw new ISDExecuteException(
                MSG_POSICAO_INVALIDA,
                TIPO_MSG_ERROS,
                getClass().getName() + " - " +
                formata.formataMensagem(TIPO_MSG_ERROS,
                                        MSG_POSICAO_INVALIDA,
                                        argumentos));
        }

        try { 
            switch (parTipoCpoBuf) {
                case TC_PACK: { 
                    // Obtem a String a partir do comp3
                    valorStr = converte.fromPack(parBuffer, parTamanhoCpoBuf, parPosicaoCpoBuf);
                    // If the packed value does not fit in an int, parseInt throws
                    // NumberFormatException. That exception is not caught here, so it reaches the
                    // caller without an ISD code.
                    return Integer.parseInt(valorStr);
                }
                case TC_ZONADO: { 
                    // Obtem a String a partir do zonado
                    valorStr = converte.fromZonado(parBuffer, parTamanhoCpoBuf, parPosicaoCpoBuf);
                    return Integer.parseInt(valorStr);
                }
                case TC_FULLWORD:
                case TC_INTEGER: {
                    // Obtem o inteiro convertido a partir de 4 bytes
                    return converte.fromFull(parBuffer, parPosicaoCpoBuf);
                }
                default: { // Tipo de dados incorreto para converter em inteiro
                    throw new ISDExecuteException(
                        MSG_TIPO_CAMPO_INVALIDO,
                        TIPO_MSG_ERROS,
                        getClass().getName() + " - " +
                        formata.formataMensagem(TIPO_MSG_ERROS, 
                                                MSG_TIPO_CAMPO_INVALIDO) );
                }
            } // fim de switch ( parTipoCpoBuf )
        }
        catch (ISDExecuteException excecao) { throw new ISDExecuteException(excecao.getMessage()); }
    } // fim de isdGetBufferToInteger()
    /**
     * <P>Obtem um conjunto de bytes do buffer para long.</p>
     *
     * @param parBuffer é o array de bytes que contem o buffer para acessar o campo.
     * @param parPosicaoCpoBuf representa a posicao inicial dentro do Buffer da mensagem
     * @param parTamanhoCpoBuf representa o tamanho do campo.
     * @param parTipoCpoBuf identifica o tipo do campo no buffer:
     *        <code>0</code> (packed), <code>1</code> (zonado),
     *        <code>5</code> ou <code>12</code> (binario de 8 bytes).
     * 
     * @return long contendo o valor consultado.
     * @exception ISDExecuteException Excecao esperada pelos seguintes motivos:
     * <ul><li><code>1002</code>, quando <code>parTamanhoCpoBuf</code> for menor do que 1;</li>
     * <li><code>1001</code>, quando <code>parPosicaoCpoBuf</code> for menor do que zero ou
     *     <code>parPosicaoCpoBuf+parTamanhoCpoBuf</code> for maior que o tamanho do buffer;</li>
     * <li><code>1007</code>, o tipo do campo nao e suportado.</li></ul>
     */
    public long isdGetBufferToLong(byte[] parBuffer, int parPosicaoCpoBuf, int parTamanhoCpoBuf, byte parTipoCpoBuf) {
        String    valorStr = ""; // Inicia o String no qual será convertido o buffer

        // Valida o tamanho do campo informado
        if (parTamanhoCpoBuf < 1) {
            Object[] argumentos = { new Integer(parTamanhoCpoBuf), "( x > 0)" };
            throw new ISDExecuteException(
                MSG_TAMANHO_INVALIDO,
                TIPO_MSG_ERROS,
                getClass().getName() + " - " +
                formata.formataMensagem(TIPO_MSG_ERROS,
                                        MSG_TAMANHO_INVALIDO,
                                        argumentos));
        }
        if ( parPosicaoCpoBuf < 0 || (parPosicaoCpoBuf+parTamanhoCpoBuf) > parBuffer.length) {
            Object[] argumentos = { new Integer(parPosicaoCpoBuf) };
            throw new ISDExecuteException(
                MSG_POSICAO_INVALIDA,
                TIPO_MSG_ERROS,
                getClass().getName() + " - " +
                formata.formataMensagem(TIPO_MSG_ERROS,
                                        MSG_POSICAO_INVALIDA,
                                        argumentos));
        }

        try { 
            switch (parTipoCpoBuf) {
                case TC_PACK: { // Obtem o String a partir do comp3
                    valorStr = converte.fromPack(parBuffer, parTamanhoCpoBuf, parPosicaoCpoBuf);
                    // Long.parseLong throws NumberFormatException for digits beyond the long range
                    // or for a non-numeric result; it is not mapped to an ISD code.
                    return Long.parseLong(valorStr);
                }
                case TC_ZONADO: { // Obtem o String a partir do zonado
                    valorStr = converte.fromZonado(parBuffer, parTamanhoCpoBuf, parPosicaoCpoBuf);
                    return Long.parseLong(valorStr);
                }
                case TC_LONG:
                case TC_DOUBLEWORD: { // Obtem o long convertido a partir de 8 bytes
                    // Types 5 and 12 decode an 8-byte binary field into long through the
                    // converter, using the position only; the declared size is not passed on.
                    return converte.fromDouble(parBuffer, parPosicaoCpoBuf);
                }
                default: { 
                    /////////////////////////////////////////////////////////////////////////
                    // Tipo de dados incorreto para converter em long
                    /////////////////////////////////////////////////////////////////////////
                    throw new ISDExecuteException(
                        MSG_TIPO_CAMPO_INVALIDO,
                        TIPO_MSG_ERROS,
                        getClass().getName() + " - " +
                        formata.formataMensagem(TIPO_MSG_ERROS, 
                                                MSG_TIPO_CAMPO_INVALIDO) );
                }
            } // fim de switch ( parTipoCpoBuf )
        }
        catch (ISDExecuteException excecao) { throw new ISDExecuteException(excecao.getMessage()); }
    } // fim de isdGetBufferToLong()
    /**
     * <P>Obtem um conjunto de bytes do buffer para short.</p>
     *
     * @param parBuffer é o array de bytes que contem o buffer para acessar o campo.
     * @param parPosicaoCpoBuf representa a posicao inicial dentro do Buffer da mensagem
     * @param parTamanhoCpoBuf representa o tamanho do campo.
     * @param parTipoCpoBuf identifica o tipo do campo no buffer:
     *        <code>0</code> (packed), <code>1</code> (zonado),
     *        <code>4</code> ou <code>6</code> (binario de 2 bytes).
     * 
     * @return short contendo o valor consultado.
     * @exception ISDExecuteException Excecao esperada pelos seguintes motivos:
     * <ul><li><code>1002</code>, quando <code>parTamanhoCpoBuf</code> for menor do que 1;</li>
     * <li><code>1001</code>, quando <code>parPosicaoCpoBuf</code> for menor do que zero ou
     *     <code>parPosicaoCpoBuf+parTamanhoCpoBuf</code> for maior que o tamanho do buffer;</li>
     * <li><code>1007</code>, o tipo do campo nao e suportado.</li></ul>
     */
    public short isdGetBufferToShort(byte[] parBuffer, int parPosicaoCpoBuf, int parTamanhoCpoBuf, byte parTipoCpoBuf) {
        String    valorStr = ""; // Inicia o String no qual será convertido o buffer

        // Valida o tamanho do campo informado
        if (parTamanhoCpoBuf < 1) {
            Object[] argumentos = { new Integer(parTamanhoCpoBuf), "( x > 0)" };
            throw new ISDExecuteException(
                MSG_TAMANHO_INVALIDO,
                TIPO_MSG_ERROS,
                getClass().getName() + " - " +
                formata.formataMensagem(TIPO_MSG_ERROS,
                                        MSG_TAMANHO_INVALIDO,
                                        argumentos));
        }
        if ( parPosicaoCpoBuf < 0 || (parPosicaoCpoBuf+parTamanhoCpoBuf) > parBuffer.length) {
            Object[] argumentos = { new Integer(parPosicaoCpoBuf) };
            throw new ISDExecuteException(
                MSG_POSICAO_INVALIDA,
                TIPO_MSG_ERROS,
                getClass().getName() + " - " +
                formata.formataMensagem(TIPO_MSG_ERROS,
                                        MSG_POSICAO_INVALIDA,
                                        argumentos));
        }

        try { 
            switch (parTipoCpoBuf) {
                case TC_PACK: { // Obtem o String a partir do comp3
                    valorStr = converte.fromPack(parBuffer, parTamanhoCpoBuf, parPosicaoCpoBuf);
                    // Short.parseShort accepts only values from -32768 to 32767, so a packed or
                    // zoned field holding, say, 40000 raises NumberFormatException here.
                    return Short.parseShort(valorStr);
                }
                case TC_ZONADO: { // Obtem o String a partir do zonado
                    valorStr = converte.fromZonado(parBuffer, parTamanhoCpoBuf, parPosicaoCpoBuf);
                    return Short.parseShort(valorStr);
                }
                case TC_HALFWORD:
                case TC_SHORT: { // Obtem o short convertido a partir de 2 bytes
                    // Types 4 and 6 decode a 2-byte binary field; the declared size is not passed
                    // to the converter.
                    return converte.fromHalf(parBuffer, parPosicaoCpoBuf);
                }
                default: { 
                    /////////////////////////////////////////////////////////////////////////
                    // Tipo de dados incorreto para converter em short
                    /////////////////////////////////////////////////////////////////////////
                    throw new ISDExecuteException(
                        MSG_TIPO_CAMPO_INVALIDO,
                        TIPO_MSG_ERROS,
                        getClass().getName() + " - " +
                        formata.formataMensagem(TIPO_MSG_ERROS, 
                                                MSG_TIPO_CAMPO_INVALIDO) );
                }
            } // fim de switch ( parTipoCpoBuf )
        }
        catch (ISDExecuteException excecao) { throw new ISDExecuteException(excecao.getMessage()); }
    } // fim de isdGetBufferToShort()
    /**
     * <P>Obtem um conjunto de bytes do buffer para um String.</p>
     *
     * @param parBuffer é o array de bytes que contem o buffer para acessar o campo.
     * @param parPosicaoCpoBuf representa a posicao inicial dentro do Buffer da mensagem
     * @param parTamanhoCpoBuf representa o tamanho do campo.
     * @param parTipoCpoBuf identifica o tipo do campo no buffer: 
     *        <code>0</code> (packed), <code>1</code> (zonado), <code>2</code> (Ebcdic),
     *        <code>7</code> (Ascii), <code>8</code> (binario) ou <code>10</code> (BSTR).
     * 
     * @return String contendo o valor do campo consultado.
     * @exception ISDExecuteException Excecao esperada pelos seguintes motivos:
     * <ul><li><code>1002</code>, quando <code>parTamanhoCpoBuf</code> for menor do que 1;</li>
     * <li><code>1001</code>, quando <code>parPosicaoCpoBuf</code> for menor do que zero ou
     *     <code>parPosicaoCpoBuf+parTamanhoCpoBuf</code> for maior que o tamanho do buffer;</li>
     * <li><code>1006</code>, a pagina de codigos Ebcdic e desconhecida;</li>
     * <li><code>1007</code>, o tipo do campo nao e suportado.</li></ul>
     */
    public String isdGetBufferToString(byte[] parBuffer, int parPosicaoCpoBuf, int parTamanhoCpoBuf, byte parTipoCpoBuf) {
        String    valorStr = ""; // Inicia o String no qual será convertido o buffer
        byte[] valorByte;     // Variavel de trabalho

        // Valida o tamanho do campo informado
        if (parTamanhoCpoBuf < 1) {
            Object[] argumentos = { new Integer(parTamanhoCpoBuf), "( x > 0)" };
            throw new ISDExecuteException(
                MSG_TAMANHO_INVALIDO,
                TIPO_MSG_ERROS,
                getClass().getName() + " - " +
                formata.formataMensagem(TIPO_MSG_ERROS,
                                        MSG_TAMANHO_INVALIDO,
                                        argumentos));
        }
        if ( parPosicaoCpoBuf < 0 || (parPosicaoCpoBuf+parTamanhoCpoBuf) > parBuffer.length) {
            Object[] argumentos = { new Integer(parPosicaoCpoBuf) };
            throw new ISDExecuteException(
                MSG_POSICAO_INVALIDA,
                TIPO_MSG_ERROS,
                getClass().getName() + " - " +
                formata.formataMensagem(TIPO_MSG_ERROS, 
                                        MSG_POSICAO_INVALIDA,
                                        argumentos));
        }

        // The packed and zoned branches return the converter's String as is, so sign and digit
        // layout follow that converter and are not parsed or checked here.
        try { 
            switch (parTipoCpoBuf) {
                case TC_PACK: { // Obtem o String a partir do comp3
                    valorStr = converte.fromPack(parBuffer, parTamanhoCpoBuf, parPosicaoCpoBuf);
                    return valorStr;
                }
                case TC_ZONADO: { // Obtem o String a partir do zonado
                    valorStr = converte.fromZonado(parBuffer, parTamanhoCpoBuf, parPosicaoCpoBuf);
                    return valorStr;
                }
                case TC_CARACTER: {
                    try {
                        // converte o buffer de bytes em Ebcdic para um String
                        valorStr = new String(parBuffer, parPosicaoCpoBuf, parTamanhoCpoBuf, codePageEbcdic);
                        return valorStr;
                    }
                    catch (UnsupportedEncodingException excecao) {
                        Object[] argumentos = { codePageEbcdic };
                        throw new ISDExecuteException (
                            MSG_CP_NAO_SUPORTADO,
                            TIPO_MSG_ERROS,
                            getClass().getName() + " - " +
                            formata.formataMensagem(TIPO_MSG_ERROS, 
                                                    MSG_CP_NAO_SUPORTADO,
                                                    argumentos) );
                    } // fim de try e catch UnsupportedEncodingException
                }
                case TC_STRING_ASCII: { // Obtem o String do buffer usando a pagina de codigos Ascii
                    // ASCII text is decoded through the converter with the current ASCII code
                    // page, unlike type 2, which is decoded directly here.
                    valorStr = converte.fromStringAscii(parBuffer, parTamanhoCpoBuf, parPosicaoCpoBuf, codePageAscii);
                    return valorStr;
                }
                case TC_BINARY: {
                    // converte o buffer de bytes para um String com o charset padrao
                    valorByte = new byte[parTamanhoCpoBuf];
                    System.arraycopy(parBuffer, parPosicaoCpoBuf, valorByte, 0, parTamanhoCpoBuf);
                    // This String constructor uses the platform default charset, so the same bytes
                    // can give different text on machines with different defaults.
                    return (new String(valorByte));
                }
                case TC_BSTR: { // Obtem o String a partir do buffer com BSTR
                    // BSTR decoding is left to the converter; the field size limits how many bytes
                    // it may read.
                    valorStr = converte.fromBstr(parBuffer, parTamanhoCpoBuf, parPosicaoCpoBuf);
                    return valorStr;
                }
                default: { // Tipo de dados incorreto para converter em String
                    throw new ISDExecuteException(
                        MSG_TIPO_CAMPO_INVALIDO,
                        TIPO_MSG_ERROS,
                        getClass().getName() + " - " +
                        formata.formataMensagem(TIPO_MSG_ERROS,
                                                MSG_TIPO_CAMPO_INVALIDO) );
                }
            } // fim de switch ( parTipoCpoBuf )
        }
        catch (ISDExecuteException excecao) { throw new ISDExecuteException(excecao.getMessage()); }
    } // fim de isdGetBufferToString()
    /**
     * <P>Move o conteúdo de um array de byte para uma posicao do buffer que implementa uma mensagem.</p>
     *
     * @param parBuffer Area de dados que contem a posicao de memoria para armazenar o campo,
     *        pode ser a Area Dados da Mensagem ou Area de Dados de um campo para outro campo
     * @param parPosicaoCpoBuf Reprensenta a posicao inicial dentro do Buffer para armazenar o campo
     * @param parTamanhoCpoBuf Tamanho do campo na Area de Dados, em caracteres
     * @param parTipoCpoBuf Tipo de dados do campo na Area de Dados:
     *        <code>0</code> (packed), <code>1</code> (zonado), <code>2</code> (Ebcdic)
     *        ou <code>8</code> (binario).
     * @param parValor define uma array de byte contendo a informacao que sera incluida no buffer.
     * @exception ISDExecuteException Excecao esperada pelos seguintes motivos:
     * <ul><li><code>1002</code>, quando <code>parTamanhoCpoBuf</code> for menor do que 1;</li>
     * <li><code>1001</code>, quando <code>parPosicaoCpoBuf</code> for menor do que zero ou
     *     <code>parPosicaoCpoBuf+parTamanhoCpoBuf</code> for maior que o tamanho do buffer;</li>
     * <li><code>1003</code>, o valor e maior do que o campo;</li>
     * <li><code>1007</code>, o tipo do campo nao e suportado.</li>
     * </ul>
     */
    public void isdMoveBuffer(byte[] parBuffer,
                              int parPosicaoCpoBuf,
                              int parTamanhoCpoBuf,
                              byte parTipoCpoBuf,
                              byte[] parValor) {
        int qtdeDadosCpo = 0;

        // Valida o tamanho do campo informado
        if (parTamanhoCpoBuf < 1) {
            Object[] argumentos = { new Integer(parTamanhoCpoBuf), "( x > 0)" };
            throw new ISDExecuteException(
                MSG_TAMANHO_INVALIDO,
                TIPO_MSG_ERROS,
                getClass().getName() + " - " +
                formata.formataMensagem(TIPO_MSG_ERROS,
                                        MSG_TAMANHO_INVALIDO,
                                        argumentos) );
        }
        if ( parPosicaoCpoBuf < 0 || (parPosicaoCpoBuf+parTamanhoCpoBuf) > parBuffer.length) {
            Object[] argumentos = { new Integer(parPosicaoCpoBuf) };
            throw new ISDExecuteException(
                MSG_POSICAO_INVALIDA,
                TIPO_MSG_ERROS,
                getClass().getName() + " - " +
                formata.formataMensagem(TIPO_MSG_ERROS,
                                        MSG_POSICAO_INVALIDA,
                                        argumentos) );
        }

        // De acordo com o tipo de dados do framework (do campo), atualiza o Buffer
        qtdeDadosCpo = parValor.length;
        try {
            switch (parTipoCpoBuf) {
                case TC_PACK: { // Grava em Comp3
                    parValor = converte.toPack(parValor,
                                               qtdeDadosCpo,
                                               0,
                                               parTamanhoCpoBuf);
                    // Copia dados do parValor para o Buffer
                    System.arraycopy(parValor, 0, parBuffer, parPosicaoCpoBuf, parTamanhoCpoBuf);
                    // This only clears the local reference; the caller's array is not affected.
                    parValor = null;
                    break;
                }
                case TC_ZONADO: { // Grava em Zonado
                    parValor = converte.toZonado(parValor,
                                                 qtdeDadosCpo,
                                                 0,
                                                 parTamanhoCpoBuf);
                    // Copia dados do parValor para o Buffer
                    System.arraycopy(parValor, 0, parBuffer, parPosicaoCpoBuf, parTamanhoCpoBuf);
                    parValor = null;
                    break;
                }
                case TC_BINARY: { // Grava em Binario
                    // A binary value longer than the field is rejected with 1003 instead of being
                    // truncated.
                    if (qtdeDadosCpo > parTamanhoCpoBuf) {
                        throw new ISDExecuteException(
                            MSG_OVERFLOW,
                            TIPO_MSG_ERROS,
                            getClass().getName() + " - " +
                            formata.formataMensagem(TIPO_MSG_ERROS,
                                                    MSG_OVERFLOW) );
                    }
                    // Copia dados do parValor para o Buffer
                    System.arraycopy(parValor, 0, parBuffer, parPosicaoCpoBuf, qtdeDadosCpo);
                    break;
                }
                case TC_CARACTER: { // Grava em Ebcdic
                    if (qtdeDadosCpo > parTamanhoCpoBuf) {
                        throw new ISDExecuteException(
                            MSG_OVERFLOW,
                            TIPO_MSG_ERROS,
                            getClass().getName() + " - " +
                            formata.formataMensagem(TIPO_MSG_ERROS,
                                                    MSG_OVERFLOW) );
                    }
                    // Copia dados do parValor para o Buffer
                    System.arraycopy(parValor, 0, parBuffer, parPosicaoCpoBuf, qtdeDadosCpo);
                    // converte a area do campo de Ascii para Ebcdic
                    converte.converteCodePage(parBuffer,
                                             codePageAscii, 
                                             codePageEbcdic,
                                             parTamanhoCpoBuf,
                                             parPosicaoCpoBuf,
                                             (byte)64);
                    break;
                }
                default: { 
                    throw new ISDExecuteException(
                        MSG_TIPO_CAMPO_INVALIDO,
                        TIPO_MSG_ERROS,
                        getClass().getName() + " - " +
                        formata.formataMensagem(TIPO_MSG_ERROS, 
                                                MSG_TIPO_CAMPO_INVALIDO ) );
                }
            } // fim de switch ( parTipoCpoBuf )
        }
        catch (ISDExecuteException excecao) { throw new ISDExecuteException(excecao.getMessage()); }
    } // fim da isdMoveBuffer()
    /**
     * <P>Move o conteúdo de uma variável int para uma posicao do buffer que implementa uma mensagem.</p>
     *
     * @param parBuffer Area de dados que contem a posicao de memoria para armazenar o campo,
     *        pode ser a Area Dados da Mensagem ou Area de Dados de um campo para outro campo
     * @param parPosicaoCpoBuf Reprensenta a posicao inicial dentro do Buffer para armazenar o campo
     * @param parTamanhoCpoBuf Tamanho do campo na Area de Dados, em caracteres
     * @param parTipoCpoBuf Tipo de dados do campo na Area de Dados; <code>3</code> e <code>11</code>
     *        gravam o inteiro em 4 bytes, os demais tipos sao tratados como long.
     * @param parValor define o inteiro que sera incluido no buffer.
     * @exception ISDExecuteException Excecao quando o campo nao puder ser gravado no buffer.
     */
    public void isdMoveBuffer(byte[] parBuffer,
                              int parPosicaoCpoBuf,
                              int parTamanhoCpoBuf,
                              byte parTipoCpoBuf,
                              int parValor) {
        // Types 3 and 11 write the int as 4 binary bytes through the byte[] overload with type 8.
        // The 1003 check there rejects a field shorter than those bytes, and a longer field keeps
        // its trailing bytes.
        if (parTipoCpoBuf == TC_FULLWORD || parTipoCpoBuf == TC_INTEGER) {
            byte[] valorByte = converte.toFull(parValor);
            isdMoveBuffer(parBuffer, parPosicaoCpoBuf, parTamanhoCpoBuf, TC_BINARY, valorByte);
        }
        else {
            // Any other type is widened to long, so the long overload decides which types are
            // accepted. Types 5 and 12 then write 8 bytes, 0, 1 and 2 write the decimal text, and
            // anything else raises 1007.
            long novoParValor = parValor;

            isdMoveBuffer(parBuffer, parPosicaoCpoBuf, parTamanhoCpoBuf, parTipoCpoBuf, novoParValor);
        }
    } // fim da isdMoveBuffer()
    /**
     * <P>Move o conteúdo de uma variável long para uma posicao do buffer que implementa uma mensagem.</p>
     *
     * @param parBuffer Area de dados que contem a posicao de memoria para armazenar o campo,
     *        pode ser a Area Dados da Mensagem ou Area de Dados de um campo para outro campo
     * @param parPosicaoCpoBuf Reprensenta a posicao inicial dentro do Buffer para armazenar o campo
     * @param parTamanhoCpoBuf Tamanho do campo na Area de Dados, em caracteres
     * @param parTipoCpoBuf Tipo de dados do campo na Area de Dados; <code>5</code> e <code>12</code>
     *        gravam o long em 8 bytes, <code>0</code>, <code>1</code> e <code>2</code> gravam o
     *        valor convertido em String.
     * @param parValor define o long que sera incluido no buffer.
     * @exception ISDExecuteException Excecao esperada quando o tipo do campo nao for suportado
     *        (<code>1007</code>) ou o campo nao puder ser gravado no buffer.
     */
    public void isdMoveBuffer(byte[] parBuffer,
                              int parPosicaoCpoBuf,
                              int parTamanhoCpoBuf,
                              byte parTipoCpoBuf,
                              long parValor) {
        // Types 5 and 12 write the long as 8 binary bytes through type 8. A field shorter than
        // those bytes raises 1003.
        if (parTipoCpoBuf == TC_DOUBLEWORD || parTipoCpoBuf == TC_LONG) {
            byte[] valorByte = converte.toDouble(parValor);
            isdMoveBuffer(parBuffer, parPosicaoCpoBuf, parTamanhoCpoBuf, TC_BINARY, valorByte);
        }
        else if (parTipoCpoBuf == TC_PACK  ||
                 parTipoCpoBuf == TC_ZONADO  ||
                 parTipoCpoBuf == TC_CARACTER) {
            // For packed, zoned and EBCDIC fields the number is first turned into decimal text;
            // for example -42 becomes "-42", which the String overload then encodes.
            String novoParValor = String.valueOf(parValor);

            isdMoveBuffer(parBuffer, parPosicaoCpoBuf, parTamanhoCpoBuf, parTipoCpoBuf, novoParValor);
        }
        else { // Tipo de dados incorreto para converter em long
            throw new ISDExecuteException(
                MSG_TIPO_CAMPO_INVALIDO,
                TIPO_MSG_ERROS,
                getClass().getName() + " - " +
                formata.formataMensagem(TIPO_MSG_ERROS,
                                        MSG_TIPO_CAMPO_INVALIDO) );
        }
    } // fim da isdMoveBuffer()
    /**
     * <P>Move o conteúdo de um String para uma posicao do buffer que implementa uma mensagem.</p>
     *
     * @param parBuffer Area de dados que contem a posicao de memoria para armazenar o campo,
     *        pode ser a Area Dados da Mensagem ou Area de Dados de um campo para outro campo
     * @param parPosicaoCpoBuf Reprensenta a posicao inicial dentro do Buffer para armazenar o campo
     * @param parTamanhoCpoBuf Tamanho do campo na Area de Dados, em caracteres
     * @param parTipoCpoBuf identifica o tipo do campo no buffer:
     *        <code>0</code> (packed), <code>1</code> (zonado), <code>2</code> (Ebcdic),
     *        <code>7</code> (Ascii), <code>8</code> ou <code>10</code> (BSTR).
     * @param parValor define o String que sera incluido no buffer.
     * 
     * @exception ISDExecuteException Excecao esperada pelos seguintes motivos:
     * <ul><li><code>1007</code>, o tipo do campo nao e suportado;</li>
     * <li><code>1003</code>, o tamanho do String é maior do que a quantidade de bytes disponível
     *     no buffer;</li>
     * <li><code>1006</code>, a pagina de codigos eh desconhecida;</li>
     * <li>as excecoes da gravacao do array de byte no buffer.</li>
     * </ul>
     */
    public void isdMoveBuffer(byte[] parBuffer, int parPosicaoCpoBuf, int parTamanhoCpoBuf, byte parTipoCpoBuf, String parValor) {
        byte[] vlrBytes; // Variavel de trabalho

        // Converte parValor em bytes de acordo com o tipo do campo
        try {
            switch (parTipoCpoBuf) {
                case TC_PACK:
                case TC_ZONADO:
                case TC_CARACTER: {
                    // Packed, zoned and EBCDIC values are all encoded with the ASCII code page
                    // first. The byte[] overload then packs, zones or translates those bytes to
                    // EBCDIC.
                    vlrBytes = ((String) parValor).getBytes(codePageAscii);
                    break;
                }
                case TC_STRING_ASCII: {
                    vlrBytes = ((String) parValor).getBytes(codePageAscii);
                    // ASCII text is stored as a plain byte copy, so the type becomes 8 for the
                    // final move.
                    parTipoCpoBuf = 8;
                    // The text must leave at least one byte free in the field. For example, a
                    // 10-byte field accepts at most 9 encoded bytes; a 10-byte text raises 1003.
                    if (vlrBytes.length + 1 > parTamanhoCpoBuf) { // +1: reserva um byte alem do texto
                        throw new ISDExecuteException(
                            MSG_OVERFLOW,
                            TIPO_MSG_ERROS,
                            getClass().getName() + " - " +
                            formata.formataMensagem(TIPO_MSG_ERROS,
                                                    MSG_OVERFLOW) );
                    }
                    break;
                }
                case TC_BINARY:
                case TC_BSTR: {
                    // Types 8 and 10 are both encoded by toBstr, so a type 8 String is stored in
                    // BSTR form, not as raw characters.
                    vlrBytes = converte.toBstr((String) parValor);
                    parTipoCpoBuf = 8;
                    break;
                }
                default: {
                    throw new ISDExecuteException(
                        MSG_TIPO_CAMPO_INVALIDO,
                        TIPO_MSG_ERROS,
                        getClass().getName() + " - " +
                        formata.formataMensagem(TIPO_MSG_ERROS, 
                                                MSG_TIPO_CAMPO_INVALIDO) );
                }
            } // fim de switch ( parTipoCpoBuf )
        }
        catch (ISDExecuteException excecao) { throw new ISDExecuteException(excecao.getMessage()); }
        catch (UnsupportedEncodingException excecao) {
            // The message argument is the ASCII page name, the one getBytes failed on.
            Object[] argumentos = { codePageAscii };
            throw new ISDExecuteException (
                MSG_CP_NAO_SUPORTADO,
                TIPO_MSG_ERROS,
                getClass().getName() + " - " +
                formata.formataMensagem(TIPO_MSG_ERROS, 
                                        MSG_CP_NAO_SUPORTADO,
                                        argumentos) );
        }

        // All bounds, size and type-specific checks happen inside the byte[] overload, so an
        // invalid position or field size is reported only after the String has been encoded.
        isdMoveBuffer(parBuffer,
                      parPosicaoCpoBuf,
                      parTamanhoCpoBuf,
                      parTipoCpoBuf,
                      vlrBytes);
    } // fim da isdMoveBuffer()
    /**
     * <P>Move o conteúdo de uma variável short para uma posicao do buffer que implementa uma mensagem.</p>
     *
     * @param parBuffer Area de dados que contem a posicao de memoria para armazenar o campo,
     *        pode ser a Area Dados da Mensagem ou Area de Dados de um campo para outro campo
     * @param parPosicaoCpoBuf Reprensenta a posicao inicial dentro do Buffer para armazenar o campo
     * @param parTamanhoCpoBuf Tamanho do campo na Area de Dados, em caracteres
     * @param parTipoCpoBuf Tipo de dados do campo na Area de Dados; <code>4</code> e <code>6</code>
     *        gravam o short em 2 bytes, os demais tipos sao tratados como int.
     * @param parValor define o short que sera incluido no buffer.
     * @exception ISDExecuteException Excecao quando o campo nao puder ser gravado no buffer.
     */
    public void isdMoveBuffer(byte[] parBuffer, int parPosicaoCpoBuf, int parTamanhoCpoBuf, byte parTipoCpoBuf, short parValor) {
        byte[] valorByte;     // Variavel de trabalho

        // Types 4 and 6 write 2 binary bytes. Other types are widened to int, so 3 and 11 then
        // write 4 bytes, and the rest continue to the long rules.
        if (parTipoCpoBuf == TC_HALFWORD || parTipoCpoBuf == TC_SHORT) {
            valorByte = converte.toHalf(parValor);
            isdMoveBuffer(parBuffer, parPosicaoCpoBuf, parTamanhoCpoBuf, TC_BINARY, valorByte);
        }
        else {
            int   novoParValor = parValor;

            isdMoveBuffer(parBuffer, parPosicaoCpoBuf, parTamanhoCpoBuf, parTipoCpoBuf, novoParValor);
        }
    } // fim da isdMoveBuffer()
    /**
     * <P>Move o conteúdo de uma variável byte para uma posicao do buffer que implementa uma mensagem.</p>
     *
     * @param parBuffer Area de dados que contem a posicao de memoria para armazenar o campo,
     *        pode ser a Area Dados da Mensagem ou Area de Dados de um campo para outro campo
     * @param parPosicaoCpoBuf Reprensenta a posicao inicial dentro do Buffer para armazenar o campo
     * @param parTamanhoCpoBuf Tamanho do campo na Area de Dados, em caracteres
     * @param parTipoCpoBuf Tipo de dados do campo na Area de Dados: <code>16</code> ou <code>8</code>.
     * @param parValor define o byte que sera incluido no buffer.
     * @exception ISDExecuteException Excecao esperada quando o tipo do campo nao for suportado
     *        (<code>1007</code>) ou o campo nao puder ser gravado no buffer.
     */
    public void isdMoveBuffer(byte[] parBuffer, int parPosicaoCpoBuf, int parTamanhoCpoBuf, byte parTipoCpoBuf, byte parValor) {
        byte[] valorByte;     // Variavel de trabalho

        // The byte is wrapped in a one-element array. Only the first byte of the field is written,
        // and any remaining bytes of the field keep their old content.
        valorByte = new byte[1];
        valorByte[0] = (byte) parValor;

        // Both accepted types end as a plain type 8 copy.
        if (parTipoCpoBuf == TC_BYTE || parTipoCpoBuf == TC_BINARY) {
            isdMoveBuffer(parBuffer, parPosicaoCpoBuf, parTamanhoCpoBuf, TC_BINARY, valorByte);
        }
        else { // Tipo de dados incorreto para gravar um byte
            throw new ISDExecuteException(
                MSG_TIPO_CAMPO_INVALIDO,
                TIPO_MSG_ERROS,
                getClass().getName() + " - " +
                formata.formataMensagem(TIPO_MSG_ERROS,
                                        MSG_TIPO_CAMPO_INVALIDO) );
        }
    } // fim da isdMoveBuffer()
    /**
     * <P>Move o valor de uma variavel de sistema (data e hora correntes)
     * para uma posicao do buffer que implementa uma mensagem.</p>
     *
     * @param parBuffer Area de dados que contem a posicao de memoria para armazenar o campo,
     *        pode ser a Area Dados da Mensagem ou Area de Dados de um campo para outro campo
     * @param parPosicaoCpoBuf Reprensenta a posicao inicial dentro do Buffer para armazenar o campo
     * @param parTamanhoCpoBuf Tamanho do campo na Area de Dados, em caracteres
     * @param parTipoCpoBuf Tipo de dados do campo na Area de Dados, usado na gravacao do String.
     * @param parTipoCpoCorr identifica a variavel de sistema que sera movida para o Buffer:
     *        <code>32</code> (yyyyMMdd), <code>33</code> (ddMMyyyy), <code>34</code> (yyMMdd),
     *        <code>35</code> (ddMMyy), <code>80</code> (HHmmss), <code>81</code> (HHmm) ou
     *        <code>96</code> (yyyyMMddHHmmssSSS seguido de 000).
     * @exception ISDExecuteException Excecao esperada quando a variavel nao for suportada
     *        (<code>1007</code>) ou o campo nao puder ser gravado no buffer.
     */
    public void isdMoveVarSys(byte[] parBuffer, int parPosicaoCpoBuf, int parTamanhoCpoBuf, byte parTipoCpoBuf, byte parTipoCpoCorr) {
        // The time is taken once, so every pattern below formats the same instant.
        Date     timeCorrente = new Date();
        String    valorStr      = "";       // Variavel de trabalho

        // Each pattern uses the JVM default time zone and locale, because no zone or locale is
        // given to SimpleDateFormat.
        switch (parTipoCpoCorr) {
            case TC_DATA_1: {
                SimpleDateFormat formataTime = new SimpleDateFormat("yyyyMMdd");
                valorStr = formataTime.format(timeCorrente);
                break;
            }
            case TC_DATA_2: {
                SimpleDateFormat formataTime = new SimpleDateFormat("ddMMyyyy");
                valorStr = formataTime.format(timeCorrente);
                break;
            }
            case TC_DATA_3: {
                SimpleDateFormat formataTime = new SimpleDateFormat("yyMMdd");
                valorStr = formataTime.format(timeCorrente);
                break;
            }
            case TC_DATA_4: {
                SimpleDateFormat formataTime = new SimpleDateFormat("ddMMyy");
                valorStr = formataTime.format(timeCorrente);
                break;
            }
            case TC_HORA_1: {
                SimpleDateFormat formataTime = new SimpleDateFormat("HHmmss");
                valorStr = formataTime.format(timeCorrente);
                break;
            }
            case TC_HORA_2: {
                SimpleDateFormat formataTime = new SimpleDateFormat("HHmm");
                valorStr = formataTime.format(timeCorrente);
                break;
            }
            // In SimpleDateFormat only letters are pattern symbols, so the digits 000 are copied
            // literally. The result always has 20 characters, for example 20240131235959123000.
            // The field must be large enough for the chosen target type.
            case TC_TIMESTAMP: { // yyyyMMddHHmmssSSS seguido de 000
                SimpleDateFormat formataTime = new SimpleDateFormat("yyyyMMddHHmmssSSS000");
                valorStr = formataTime.format(timeCorrente);
                break;
            }
            default: {
                throw new ISDExecuteException(
                    MSG_TIPO_CAMPO_INVALIDO,
                    TIPO_MSG_ERROS,
                    getClass().getName() + " - " +
                    formata.formataMensagem(TIPO_MSG_ERROS, 
                                            MSG_TIPO_CAMPO_INVALIDO) );
                
            }
        } // fim de switch (parTipoCpoCorr)

        // The date text goes through the String overload, so parTipoCpoBuf decides its encoding.
        // For example, type 2 stores EBCDIC text, type 1 stores zoned digits, and an unsupported
        // type raises 1007 only at this point.
        isdMoveBuffer(parBuffer,
                      parPosicaoCpoBuf,
                      parTamanhoCpoBuf,
                      parTipoCpoBuf,
                      valorStr);
    } // fim de isdMoveVarSys
    /**
     * <P>Inicializa o conteudo de um array de byte com null's.</p>
     */
    public void isdResetBuffer(byte[] parBuffer) {
        // The array is cleared in place, so every holder of this reference sees the zeroed
        // content. A null argument throws NullPointerException.
        Arrays.fill(parBuffer,(byte) 0);
    }
// *******************************************************************************************
}
