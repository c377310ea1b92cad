package isdd.utilities;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

/**
 * Classe  ISDConvertDataType --  Conversão de Dados.
 * Conversão dos tipos:
 * <li>  Inteiro, long e short para pack. </li>
 * <li>  Pack para string. </li>
 * <li>  Inteiro, long e short para zonado.  </li>
 * <li>  Zonado para string. </li>
 * <li>  Inteiro, short e long para bytes (big endian) e vice-versa. </li>
 * <li>  Bytes para hexadecimal. </li>
 * <li>  String para BSTR e vice-versa. </li>
 * <li>  Conversão entre codepages. </li>
 * Mensagens:
 * Codigo ISDException
 * <li>     1000 - Caracter invalido.  </li>
 * <li>     1001 - Indexador invalido.   </li>
 * <li>     1002 - Tamanho invalido. </li>
 * <li>     1003 - Tamanho insuficiente.   </li>
 * <li>     1004 - Fim do Pack de dados não encontrado.</li>
 * <li>     1005 - Tabela de CodePage não encontrado.    </li>
 * <li>     1006 - Codepage inconsistente com a Maquina Virtual.</li>
 */


public class ISDConvertDataType implements ISDTabelaCodePages, ISDCodesCharSet, ISDMessageType, ISDMessageCodes
{
//
// variaveis privadas - formatacao de mensagens.
  private String codePageAscii = ASCII_1252;
  private Locale correnteLocale;
  private ISDFormatMessage formata;
  private final static Vector refTabelas = new Vector(28);
  
  
/**
 * Preenche um vetor com os endereco das tabelas de conversão de codepages
 *	  
 */

	static {
	refTabelas.addElement(tab_1252_0437);
	refTabelas.addElement(tab_0437_1252);
	refTabelas.addElement(tab_1252_0850);
	refTabelas.addElement(tab_0850_1252);
	refTabelas.addElement(tab_1252_0037);
	refTabelas.addElement(tab_0037_1252);
	refTabelas.addElement(tab_1252_9037);
	refTabelas.addElement(tab_9037_1252);
	refTabelas.addElement(tab_1252_0000);
	refTabelas.addElement(tab_0000_1252);
	refTabelas.addElement(tab_0437_0037);
	refTabelas.addElement(tab_0037_0437);
	refTabelas.addElement(tab_0437_9037);
	refTabelas.addElement(tab_9037_0437);
	refTabelas.addElement(tab_0437_0000);
	refTabelas.addElement(tab_0000_0437);
	refTabelas.addElement(tab_0437_0850);
	refTabelas.addElement(tab_0850_0437);
	refTabelas.addElement(tab_0850_0037);
	refTabelas.addElement(tab_0037_0850);
	refTabelas.addElement(tab_0850_9037);
	refTabelas.addElement(tab_9037_0850);
	refTabelas.addElement(tab_0850_0000);	
	refTabelas.addElement(tab_0000_0850);	
	refTabelas.addElement(tab_0850_0500);	
	refTabelas.addElement(tab_0500_0850);	
	refTabelas.addElement(tab_0437_0500);	
	refTabelas.addElement(tab_0500_0437);
		}


/**
 * Construtor da classe
 */

	public ISDConvertDataType() 
		{
		super();
		correnteLocale = Locale.getDefault();
		formata = new ISDFormatMessage(correnteLocale);
		}


/**
 * Contrutor da classe com parametros pais e idioma.
 * @param  parPais    - pais (Locale.COUNTRY)
 * @param  parIdioma  - idioma (Locale.LANGUAGE)
*/

	public ISDConvertDataType(String parPais, String parIdioma)
		{
		correnteLocale = new Locale(parIdioma, parPais);
		formata = new ISDFormatMessage(correnteLocale);
		}


/**
 * Gera um array de bytes na forma binária packed 
 * @param  valorInteiro         - valor inteiro porempacotar  .
 * @param  tamanhoPack          - tamanho do pack a ser gerado, 1 a 16.
 * @return Array de byte no formato pack.
*/
	public byte[] toPack(int valorInteiro, int tamanhoPack)
		{
		String valorString = String.valueOf(valorInteiro);

		return this.toPack(valorString, tamanhoPack);
		}


/**
 * Gera um array de bytes na forma binária packed 
 * @param  valorLong		    - Valor a ser empacotado  .
 * @param  tamanhoPack          - Tamanho do pack a ser gerado, 1 a 16.
 * @return Array de byte no formato pack.
*/
	public byte[] toPack(long valorLong, int tamanhoPack)
		{
		String valorString = String.valueOf(valorLong);

		return this.toPack(valorString, tamanhoPack);
		}


/**
 * Gera um array de bytes na forma binária packed 
 * @param  valorShort		    - valor do tipo short a ser empacotado  .
 * @param  tamanhoPack          - tamanho do pack a ser gerado, 1 a 16.
 * @return array de byte no formato pack.
*/
	public byte[] toPack(short valorShort, int tamanhoPack)
		{
		String valorString = String.valueOf(valorShort);

		return this.toPack(valorString, tamanhoPack);
		}


/**
 * Gera um array de bytes na forma binária packed 
 * @param  vlrString    	   - valor string convertido no padrao ASCII e  a ser transformado em pack.
 * @param  tamanhoPack         -  tamanho do pack a ser gerado, 1 a 16.
 * @return array de byte no formato pack.
*/
	public byte[] toPack(String vlrString, int tamanhoPack)
		{
		byte[] vlrBytes;
		int tamanhoString = 0;

		tamanhoString = vlrString.length();

		if ((tamanhoString <= 0) || (tamanhoString > 32))
			{
			Object[] argumentos = new Object[2];

			argumentos[0] = new Integer(tamanhoString);
			argumentos[1] = "(1-32)";

			throw new ISDExecuteException(MSG_TAMANHO_INVALIDO, TIPO_MSG_ERROS,
			getClass().getName() + " - " + formata.formataMensagem(TIPO_MSG_ERROS, MSG_TAMANHO_INVALIDO, argumentos));
			}


		try
			{
			vlrBytes = vlrString.getBytes(codePageAscii);
			}

		catch (UnsupportedEncodingException excecao)
			{
			Object[] argumentos = new Object[1];
			argumentos[0] = codePageAscii;

			throw new ISDExecuteException(MSG_CP_NAO_SUPORTADO, TIPO_MSG_ERROS,
			getClass().getName() + " - " + formata.formataMensagem(TIPO_MSG_ERROS, MSG_CP_NAO_SUPORTADO,argumentos));
			}

		return this.toPack(vlrBytes, tamanhoString, 0, tamanhoPack);
		}


/**
 * Gera um array de bytes na forma binária packed 
 * @param  buffer 		   - Buffer de input p/ empacotar (ASCII)  .
 * @param  numeroBytes     - Nro de bytes do buffer a ser empacotado  1 a 32.
 * @param  posicaoBuff     - Indexador da posicoa a partir da inicial onde sera feita a copia.
 * @param  tamanhoPack	   - Tamanho do pack a ser gerado, 1 a 16.
 * @return array de byte no formato pack.
*/
	public byte[] toPack(byte[] buffer, int numeroBytes, int posicaoBuff, int tamanhoPack)
		{
		int posicao = 0;
		byte[] valorByte = new byte[33];

		if ((numeroBytes > buffer.length) || (numeroBytes <= 0) || (numeroBytes > 32))
			{
			Object[] argumentos = new Object[2];

			argumentos[0] = new Integer(numeroBytes);
			argumentos[1] = "(1-32)";
			throw new ISDExecuteException(MSG_TAMANHO_INVALIDO, TIPO_MSG_ERROS, 
			getClass().getName() + " - " + formata.formataMensagem(TIPO_MSG_ERROS,MSG_TAMANHO_INVALIDO,argumentos));
			}


		if ((posicaoBuff < 0) || ((posicaoBuff + numeroBytes) > buffer.length))
			{
			Object[] argumentos = new Object[1];

			argumentos[0] = new Integer(posicaoBuff);
			throw new ISDExecuteException(MSG_POSICAO_INVALIDA, TIPO_MSG_ERROS, 
			getClass().getName() + " - " + formata.formataMensagem(TIPO_MSG_ERROS,MSG_POSICAO_INVALIDA,argumentos));
			}

		if ((tamanhoPack < 1) || (tamanhoPack > 16))
			{
			Object[] argumentos = new Object[2];
			argumentos[0] = new Integer(tamanhoPack);
			argumentos[1] = "(1-16)";
			throw new ISDExecuteException(MSG_TAMANHO_INVALIDO, TIPO_MSG_ERROS, 
			getClass().getName() + " - " + formata.formataMensagem(TIPO_MSG_ERROS,MSG_TAMANHO_INVALIDO,argumentos));
			}

		byte[] valorPack = new byte[tamanhoPack];
		int tamanho = tamanhoPack;

		System.arraycopy(buffer, posicaoBuff, valorByte, 0, numeroBytes);
		

		if (valorByte[0] == '-')
			{
			valorByte[numeroBytes] = (byte) 0x0d;
			valorByte[0] = '0';

			if (((numeroBytes - 1) / 2) + 1 > tamanho)                                                                                                                                                                                                                                                                                    
				throw new ISDExecuteException(MSG_OVERFLOW, TIPO_MSG_ERROS,
				getClass().getName() + " - " + formata.formataMensagem(TIPO_MSG_ERROS,MSG_OVERFLOW));
			}

		else
			{
			valorByte[numeroBytes] = (byte) 0x0f;

			if (valorByte[0] == '+')
				{
				valorByte[0] = '0';

				if (((numeroBytes - 1) / 2) + 1 > tamanho)
					throw new ISDExecuteException(MSG_OVERFLOW, TIPO_MSG_ERROS,
					getClass().getName() + " - " + formata.formataMensagem(TIPO_MSG_ERROS,MSG_OVERFLOW));
				}
			else
				if (numeroBytes / 2 + 1 > tamanho) 
					 throw new ISDExecuteException(MSG_OVERFLOW, TIPO_MSG_ERROS,
					getClass().getName() + " - " + formata.formataMensagem(TIPO_MSG_ERROS,MSG_OVERFLOW));
		}

		for (posicao = 0; posicao < numeroBytes; posicao++) 
			{
			if ((valorByte[posicao] < 0x30) || (valorByte[posicao] > 0x39))
        		throw new ISDExecuteException(MSG_NAO_NUMERICO, TIPO_MSG_ERROS,
				getClass().getName() + " - " + formata.formataMensagem(TIPO_MSG_ERROS,MSG_NAO_NUMERICO));
			}

		posicao = tamanho;
		posicao--;

// empacota os digitos (e o sinal) em nibbles, da direita para a esquerda

		while ((posicao >= 0) && (numeroBytes >= 0)) 
			{
			valorPack[posicao] |= (valorByte[numeroBytes--] & 0x0f);

			if (numeroBytes < 0)
				break;
          
			valorPack[posicao] |= valorByte[numeroBytes--] << 4;
			posicao--;
			}

		return valorPack;
		}


/**
 * Gera uma string a partir de um array de bytes na forma binária packed 
 * @param   buffer       		Buffer com input em pack
 * @param   tamanhoPack         Tamanho do pack de input
 * @param   posicaoBuff         Indexador da posicoa a partir da inicial onde sera feita a copia
 * @return  string com o valor do pack.
*/
	public String fromPack(byte[] buffer, int tamanhoPack, int posicaoBuff)
		{
		byte[] tabelaCaracter = new byte[]
		{ '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E','F' };
         

		byte[] valor = new byte[33];
		int posicao = 0;
		byte caracter;

		if ((tamanhoPack < 1) || (tamanhoPack > 16))
			{
			Object[] argumentos = new Object[2];
			argumentos[0] = new Integer(tamanhoPack);
			argumentos[1] = "(1-16)";

			throw new ISDExecuteException(MSG_TAMANHO_INVALIDO, TIPO_MSG_ERROS,
			getClass().getName() + " - " + formata.formataMensagem(TIPO_MSG_ERROS,MSG_TAMANHO_INVALIDO,argumentos));
			}

		if ((posicaoBuff < 0) || ((posicaoBuff + tamanhoPack) > buffer.length))
			{
			Object[] argumentos = new Object[1];
			argumentos[0] = new Integer(posicaoBuff);

			throw new ISDExecuteException(MSG_POSICAO_INVALIDA, TIPO_MSG_ERROS, 
			getClass().getName() + " - " + formata.formataMensagem(TIPO_MSG_ERROS,MSG_POSICAO_INVALIDA,argumentos));
			}


		Arrays.fill(valor, (byte) '0');          

			{
			int nroBytes = 0;

			while (nroBytes < tamanhoPack)
				{

				if (buffer[nroBytes + posicaoBuff] != 0)
					{
					caracter = tabelaCaracter[(buffer[nroBytes + posicaoBuff] & 0xF0) >> 4];

					if (caracter != '0')
						{
						posicao++;	valor[posicao] = caracter; 
						}

					posicao++; valor[posicao] = tabelaCaracter[buffer[nroBytes + posicaoBuff] & 0x0F];                
					break;
					}

				nroBytes++;
				}

			nroBytes ++;

			while (nroBytes < tamanhoPack) 
				{

				posicao++; 
				valor[posicao] = tabelaCaracter[(buffer[nroBytes + posicaoBuff] & 0xF0) >> 4];
				posicao++; 
				valor[posicao] = tabelaCaracter[buffer[nroBytes + posicaoBuff] & 0x0F];
				nroBytes ++;
				}
			}

		if ((valor[posicao] == 'F') || (valor[posicao] == 'C') || (valor[posicao] == 'A') || (valor[posicao] == 'E'))            
			valor[0] = '+';
	
		else
		if ((valor[posicao] == 'D') || (valor[posicao] == 'B'))
			valor[0] = '-';
		else

        	throw new ISDExecuteException(MSG_SINAL_INVALIDO, TIPO_MSG_ERROS,
			getClass().getName() + " - " + formata.formataMensagem(TIPO_MSG_ERROS,MSG_SINAL_INVALIDO));

		if (posicao != 1)   
			for (int nroBytes = 1; nroBytes < posicao; nroBytes++)
				{
				if ((valor[nroBytes] < 0x30) || (valor[nroBytes] > 0x39))

				throw new ISDExecuteException(MSG_NAO_NUMERICO, TIPO_MSG_ERROS, 
				getClass().getName() + " - " + formata.formataMensagem(TIPO_MSG_ERROS,MSG_NAO_NUMERICO));

				} 

		else
			valor[0] = (byte) '0';

		try
			{

			if (valor[0] == '+')
				{
				posicao --;
				return new String(valor, 1, posicao, codePageAscii);
				}

			else
				return new String(valor, 0, posicao, codePageAscii);
			}

		catch (UnsupportedEncodingException excecao)
			{
			Object[] argumentos = new Object[1];
			argumentos[0] = codePageAscii;

			throw new ISDExecuteException(MSG_CP_NAO_SUPORTADO, TIPO_MSG_ERROS, 
			getClass().getName() + " - " + formata.formataMensagem(TIPO_MSG_ERROS,MSG_CP_NAO_SUPORTADO, argumentos));
			}
		}


/**
 * Gera um array de bytes na forma binária de um zonado 
 * @param  valorInteiro    - valor que sera transformado em zonado
 * @param  tamanhoZonado - tamanho  do zonado
 * @return array de bytes  no formato Zonado.
*/

	public byte[] toZonado(int valorInteiro, int tamanhoZonado)
		{
		String valorString = String.valueOf(valorInteiro);

		return this.toZonado(valorString, tamanhoZonado);
		}


/**
 * Gera um array de bytes na forma binária de um zonado 
 * @param  valorLong       - valor que sera transformado em zonado
 * @param  tamanhoZonado   - tamanho  do zonado
 * @return array de bytes  no formato Zonado.
*/
	public byte[] toZonado(long valorLong, int tamanhoZonado)
		{
		String valorString = String.valueOf(valorLong);

		return this.toZonado(valorString, tamanhoZonado);
		}


/**
 * Gera um array de bytes na forma binária de um zonado 
 * @param  valorShort        - valor do tipo short a ser transformado em zonado
 * @param  tamanhoZonado   - tamanho  do zonado
 * @return array de bytes  no formato Zonado.
*/
	public byte[] toZonado(short valorShort, int tamanhoZonado)
		{

		String valorString = String.valueOf(valorShort);

		return this.toZonado(valorString, tamanhoZonado);
		}


/**
 * Gera um array de bytes na forma binária de um zonado
 * 
 * @param  valorString    	  - string que representa o valor inteiro ser converdito no formoto Zonado
 * @param  tamanhoZonado - tamanho do zonado
 * @return array de bytes no formato Zonado.
*/
	public byte[] toZonado(String valorString, int tamanhoZonado) 
		{
		byte[] vlrBytes;
		int tamanhoString = 0;

		tamanhoString = valorString.length();

		try
			{
			vlrBytes = valorString.getBytes(codePageAscii);
			}

		catch(UnsupportedEncodingException excecao)
			{
			Object[] argumentos = new Object[1];
			argumentos[0] = codePageAscii;
			throw new ISDExecuteException(MSG_CP_NAO_SUPORTADO, TIPO_MSG_ERROS,
			getClass().getName() + " - " + formata.formataMensagem(TIPO_MSG_ERROS,MSG_CP_NAO_SUPORTADO, argumentos));
			}

		return this.toZonado(vlrBytes, tamanhoString,0,tamanhoZonado);
		}


/**
 * Gera um array de bytes na forma binária de um zonado
 * @param  buffer         - input buffer (ASCII).
 * @param  numeroBytes - tamanho do buffer de input.
 * @param  posicaoBuff    - indexador da posicoa a partir da inicial onde sera feita a copia 
 * @param  tamanhoZonado  - tamanho do zonado a ser gerado
 * @return array de bytes no formato Zonado.
*/
	public byte[] toZonado(byte[] buffer, int numeroBytes, int posicaoBuff, int tamanhoZonado)
		{

		if ((numeroBytes > buffer.length) || (numeroBytes <= 0))
			{
			Object[] argumentos = new Object[2];
			argumentos[0] = new Integer(numeroBytes);
			argumentos[1] = " ";

			throw new ISDExecuteException(MSG_TAMANHO_INVALIDO, TIPO_MSG_ERROS,
			getClass().getName() + " - " + formata.formataMensagem(TIPO_MSG_ERROS,MSG_TAMANHO_INVALIDO,argumentos));
			}

		if ((posicaoBuff < 0) || ((posicaoBuff + numeroBytes) > buffer.length))
			{
			Object[] argumentos = new Object[1];
			argumentos[0] = new Integer(posicaoBuff);

			throw new ISDExecuteException(MSG_POSICAO_INVALIDA, TIPO_MSG_ERROS,
			getClass().getName() + " - " + formata.formataMensagem(TIPO_MSG_ERROS,MSG_POSICAO_INVALIDA,argumentos));
			}

		if ((buffer[posicaoBuff] == '-') || (buffer[posicaoBuff] == '+'))
			{

			if (numeroBytes - 1 > tamanhoZonado)        
				throw new ISDExecuteException(MSG_OVERFLOW, TIPO_MSG_ERROS,
				getClass().getName() + " - " + formata.formataMensagem(TIPO_MSG_ERROS,MSG_OVERFLOW));
			}

		else
			if (numeroBytes > tamanhoZonado) 

				throw new ISDExecuteException(MSG_OVERFLOW, TIPO_MSG_ERROS,
				getClass().getName() + " - " + formata.formataMensagem(TIPO_MSG_ERROS,MSG_OVERFLOW));

		byte[] valorZonado = new byte[tamanhoZonado];
		int tamanhoZona = tamanhoZonado;

		Arrays.fill(valorZonado, (byte) 0xF0);   
		tamanhoZonado--;
		numeroBytes--;

		while(numeroBytes >= 0)
			{  
			if (buffer[numeroBytes + posicaoBuff] == '-')       
				{
				tamanhoZona--;  
				valorZonado[tamanhoZona] &= 0xDF;
				break;
				}
 
			else
				if (buffer[numeroBytes + posicaoBuff] == '+')
					break;

				else
					if ((buffer[numeroBytes + posicaoBuff] < '0') || (buffer[numeroBytes + posicaoBuff] > '9')) 
						throw new ISDExecuteException(MSG_NAO_NUMERICO, TIPO_MSG_ERROS,
						getClass().getName() + " - " + formata.formataMensagem(TIPO_MSG_ERROS,MSG_NAO_NUMERICO));

			valorZonado[tamanhoZonado] |= buffer[numeroBytes + posicaoBuff];
			numeroBytes--; 
			tamanhoZonado--;
			}

		return valorZonado;
		} 


/**
 * Gera uma string a partir de um array de bytes na forma binária de um zonado
 * @param  buffer          - array de bytes em Zonado
 * @param  tamanhoZonado   - tamanho do zonado de input
 * @param  posicaoBuff     - indexador da posicoa a partir da inicial onde sera feita a copia 
 * @return string com o valor do zonado.
	
*/
	public String fromZonado(byte[] buffer, int tamanhoZonado, int posicaoBuff)
		{

		byte sinal = 0;

		if (tamanhoZonado < 1)  
			{
			Object[] argumentos = new Object[2];

			argumentos[0] = new Integer(tamanhoZonado);
			argumentos[1] = " ";

			throw new ISDExecuteException(MSG_TAMANHO_INVALIDO, TIPO_MSG_ERROS,
			getClass().getName() + " - " + formata.formataMensagem(TIPO_MSG_ERROS,MSG_TAMANHO_INVALIDO, argumentos));
			}

		if ((posicaoBuff < 0) || ((posicaoBuff + tamanhoZonado) > buffer.length))
			{
			Object[] argumentos = new Object[2];
			argumentos[0] = new Integer(posicaoBuff);

			throw new ISDExecuteException(MSG_POSICAO_INVALIDA, TIPO_MSG_ERROS,
			getClass().getName() + " - " + formata.formataMensagem(TIPO_MSG_ERROS,MSG_POSICAO_INVALIDA, argumentos));
			}

		byte[] valor;

		int nroBytes = 0;

		while (tamanhoZonado != 0)
			{  
			if (buffer[nroBytes + posicaoBuff] != (byte) 0xF0)
				{
				posicaoBuff += nroBytes;   
				break;
				}
    
			tamanhoZonado--;
			nroBytes++ ;
			}


		if (tamanhoZonado != 0)        
			{
			valor= new byte[tamanhoZonado+1];
			System.arraycopy(buffer, posicaoBuff, valor, 1, tamanhoZonado); 
			sinal |= valor[tamanhoZonado] & 0xF0;   
			valor[tamanhoZonado] |= 0xF0;	

			if ((sinal == (byte) 0XC0) || (sinal == (byte) 0XA0) || (sinal == (byte) 0XF0) || (sinal == (byte) 0XE0))
				valor[0] = '+';
		
			else 
				if ((sinal == (byte) 0XB0) || (sinal == (byte) 0XD0))       
					valor[0] = '-';

				else
        				throw new ISDExecuteException(MSG_SINAL_INVALIDO, TIPO_MSG_ERROS,
						getClass().getName() + " - " + formata.formataMensagem(TIPO_MSG_ERROS,MSG_SINAL_INVALIDO));

			for (nroBytes = 1; nroBytes <= tamanhoZonado; nroBytes++)
				{
  
				valor[nroBytes] &= 0x3F;       
  
				if ((valor[nroBytes] > '9') || (valor[nroBytes] < '0')) 
					 throw new ISDExecuteException(MSG_NAO_NUMERICO, TIPO_MSG_ERROS,
					getClass().getName() + " - " + formata.formataMensagem(TIPO_MSG_ERROS,MSG_NAO_NUMERICO));
				}
			}

		else
			{
			valor = new byte[1];	
			valor[0] = (byte) '0';
			}
  
		try
			{

			if (valor[0] == '+')
				return new String(valor, 1, tamanhoZonado, codePageAscii);

			else
				return new String(valor, 0, ++tamanhoZonado, codePageAscii);
			}

		catch (UnsupportedEncodingException excecao)
			{
			Object[] argumentos = new Object[1];
			argumentos[0] = codePageAscii;

			throw new ISDExecuteException(MSG_CP_NAO_SUPORTADO, TIPO_MSG_ERROS,
			getClass().getName() + " - " + formata.formataMensagem(TIPO_MSG_ERROS,MSG_CP_NAO_SUPORTADO, argumentos));
			}
		}


/**
 * Gera um array de bytes na forma binária de FULLWORD  (BIG ENDIAN)
 * @param  valorInteiro   - Inteiro a ser transformddo em array de bytes no formato FULLWORD
 * @return Array de bytes.
*/
	public byte[] toFull (int valorInteiro)
		{

		byte[] valor = new byte[4];

		for (int posicao= 3; posicao >= 0 ; posicao--)           
			{
			valor[posicao] |= valorInteiro & 0xFF;
			valorInteiro >>= 8;

			}

		return valor;
		}


/**
 * Gera um inteiro transformado da forma binária de FULLWORD (BIG ENDIAN)
 * @param  buffer    Array de bytes no formato FULLWORD
 * @param  posicao   - Indexador da posicoa a partir da inicial onde sera feita a copia .
 * @return FullWord  transformada para Inteiro.
*/
	public int fromFull (byte[] buffer, int posicao) 
		{
		int vlrInteiro = 0;

		vlrInteiro |= buffer[posicao] & 0xFF;  
		vlrInteiro <<= 8;
		vlrInteiro |= buffer[posicao + 1] & 0xFF; 
		vlrInteiro <<= 8;
		vlrInteiro |= buffer[posicao + 2] & 0xFF;  
		vlrInteiro <<= 8;
		vlrInteiro |= buffer[posicao + 3] & 0xFF;

		return vlrInteiro;
		}


/**
 * Gera um array de bytes na forma binaria de HALFWORD (BIG ENDIAN)
 * @param  valorShort     valor do tipo short a ser transformado
 * @return array de bytes em HALFWORD  with BIG ENDIAN.
*/
	public byte[] toHalf (short valorShort)
		{
		byte[] valor = new byte[2];

		for (int posicao= 1; posicao >= 0 ; posicao--)           
			{
			valor[posicao] |= valorShort & 0xFF;
			valorShort >>= 8;
			}

		return valor;
		}


/**
 * Gera um short  transformado da forma binaria de HALFWORD (BIG ENDIAN)
 * @param  buffer array de bytes do tipo HALF WORD
 * @param  posicao - indexador da posicoa a partir da inicial onde sera feita a copia.
 * @return short  transformado do array de bytes.
*/
	public short fromHalf (byte[] buffer, int posicao) 
		{

		short vlrShort = 0;

		vlrShort |= buffer[posicao] & 0xFF;  
		vlrShort <<= 8;
		vlrShort |= buffer[posicao + 1] & 0xFF; 

		return vlrShort;
   		}


/**
 * Gera um array de bytes que corresponde a  forma hexadecimal de uma string (via BSTR)
 * @param  strBuffer      - String a ser convertida
 * @return array de bytes em hexadecimal.
*/
	public byte[] toHexadecimal(String strBuffer)
		{
		int tamanho = 0;
		byte[] buffer = this.toBstr(strBuffer);

		// toBstr returns null for an empty string; the size 0 is then refused below.
		tamanho = (buffer == null) ? 0 : buffer.length;

		return this.toHexadecimal(buffer,tamanho,0);
		}


/**
 * Gera um array de bytes que corresponde a  forma hexadecimal de um array de bytes
 * @param  buffer    	   - array de bytes de input
 * @param  tamanho 		   - quantidade de bytes a converter 
 * @param  posicao     - indexador da posicoa a partir da inicial onde sera feita a copia.
 * @return array de bytes em hexadecimal.
*/
	public byte[] toHexadecimal(byte[] buffer, int tamanho, int posicao)
		{
		byte[] tabelaCaracter = new byte[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

		int indOut = 0;

		if (tamanho < 1)
			{
			Object[] argumentos = new Object[2];

			argumentos[0] = new Integer(tamanho);
			argumentos[1] = " ";

			throw new ISDExecuteException(MSG_TAMANHO_INVALIDO, TIPO_MSG_ERROS,
			getClass().getName() + " - " + formata.formataMensagem(TIPO_MSG_ERROS,MSG_TAMANHO_INVALIDO, argumentos));
			}

		if ((posicao < 0) || ((posicao + tamanho) > buffer.length))
			{
			Object[] argumentos = new Object[1];
			argumentos[0] = new Integer(posicao);

			throw new ISDExecuteException(MSG_POSICAO_INVALIDA, TIPO_MSG_ERROS,
			getClass().getName() + " - " + formata.formataMensagem(TIPO_MSG_ERROS,MSG_POSICAO_INVALIDA, argumentos));
			}

		byte[] valorHexa = new byte[tamanho * 2];

		for (int nroBytes = 0; nroBytes < tamanho; nroBytes++)
			{ 
			valorHexa[indOut++] = tabelaCaracter[ (buffer[nroBytes + posicao] & 0xF0) >> 4];
			valorHexa[indOut++] = tabelaCaracter[ buffer[nroBytes + posicao] & 0x0F];
			}

		return valorHexa;
		}


/**
 * Gera um array de bytes na forma binaria de um long de 8 bytes.(Big Endian)
 * @param  valorLong  - Long que sera transformado em  8  bytes .
 * @return array de bytes.
*/	public byte[] toDouble(long valorLong)
		{
		byte[] valor = new byte[8];
 
		for (int posicao=7; posicao >= 0 ; posicao--)           
			{
			valor[posicao] |= valorLong & 0xFF;
			valorLong >>= 8;
			}

		return valor;
		}


/**
 * Gera um long transformado da forma binaria de 8 bytes (Big Endian)
 * @param  buffer- array de bytes com o long 
 * @param  posicao - indexador da posicoa a partir da inicial onde sera feita a copia.
 * @return long transformado do array de bytes
*/

	public long fromDouble (byte[] buffer, int posicao) 
		{
		long vlrLong = 0;

		vlrLong |= buffer[posicao] & 0xFF;  
		vlrLong <<= 8;
		vlrLong |= buffer[posicao + 1] & 0xFF; 
		vlrLong <<= 8;
		vlrLong |= buffer[posicao + 2] & 0xFF;
		vlrLong <<= 8;
		vlrLong |= buffer[posicao + 3] & 0xFF;
		vlrLong <<= 8;
		vlrLong |= buffer[posicao + 4] & 0xFF;
		vlrLong <<= 8;
		vlrLong |= buffer[posicao + 5] & 0xFF;
		vlrLong <<= 8;
		vlrLong |= buffer[posicao + 6] & 0xFF;
		vlrLong <<= 8;
		vlrLong |= buffer[posicao + 7] & 0xFF;

		return vlrLong;
		}


/**
 * Converte, no proprio array, os bytes de um codepage Origem para um codepage destino
 * @param   bufferDados   - array de bytes em codepage fontes 
 * @param   codePageFonte - codepage do buffer fonte
 * @param   codePageTarget - codepage de conversao
 * @param   numeroBytes   - quantidade de bytes da area que sera convertida.
 * @param   posicaoBuff   - indexador da posicoa a partir da inicial onde sera feita a copia.
 * @param   caracterSubs  - caracter que irá substituir caso não exista correspondencia.
*/
	public void converteCodePage(byte[] bufferDados, String codePageFonte, String codePageTarget, int numeroBytes, int posicaoBuff, byte caracterSubs)
		{
		int indice = 0;
		String codePages;
		int indTab = 0;

// na mesma ordem das tabelas em refTabelas

		String[] tabCodePages =
		{ 
		"Cp1252Cp437",  "Cp437Cp1252",
		"Cp1252Cp850",  "Cp850Cp1252", 
		"Cp1252Cp037",  "Cp037Cp1252", 
		"Cp1252Cp9037", "Cp9037Cp1252", 
		"Cp1252Cp0",    "Cp0Cp1252",

		"Cp437Cp037",   "Cp037Cp437",
		"Cp437Cp9037",  "Cp9037Cp437",
		"Cp437Cp0",     "Cp0Cp437",
		"Cp437Cp850",   "Cp850Cp437",

		"Cp850Cp037",   "Cp037Cp850",
		"Cp850Cp9037",  "Cp9037Cp850",
		"Cp850Cp0",     "Cp0Cp850",
		"Cp850Cp500",   "Cp500Cp850",

		"Cp437Cp500",   "Cp500Cp437"
		};

		if (numeroBytes < 1) 
			{
			Object[] argumentos = new Object[2];

			argumentos[0] = new Integer(numeroBytes);
			argumentos[1] = " ";

			throw new ISDExecuteException(MSG_TAMANHO_INVALIDO, TIPO_MSG_ERROS,
			getClass().getName() + " - " + formata.formataMensagem(TIPO_MSG_ERROS,MSG_TAMANHO_INVALIDO, argumentos));
			}

		if ((posicaoBuff < 0) || ((posicaoBuff + numeroBytes)> bufferDados.length))
			{
			Object[] argumentos = new Object[1];
			argumentos[0] = new Integer(posicaoBuff);

			throw new ISDExecuteException(MSG_POSICAO_INVALIDA, TIPO_MSG_ERROS,
			getClass().getName() + " - " + formata.formataMensagem(TIPO_MSG_ERROS,MSG_POSICAO_INVALIDA, argumentos));
			}


		codePages = codePageFonte + codePageTarget;

		for (indice=0; indice < 28; indice++)
			{
			if (codePages.equalsIgnoreCase(tabCodePages[indice]))
				{
				byte[] tabela = (byte[]) refTabelas.elementAt(indice); 

				numeroBytes += posicaoBuff;

				for (int posicao = posicaoBuff; posicao < numeroBytes; posicao++)
					{

					if (bufferDados[posicao] < 0)
						indTab = bufferDados[posicao] + 256;

					else	
						indTab = bufferDados[posicao];

					if (tabela[indTab] == 0)
						bufferDados[posicao] = caracterSubs;	
		
					else
						bufferDados[posicao] = tabela[indTab];	
		
				}                          
				return;
				}	 
			}                          

		Object[] argumentos = new Object[1];

		argumentos[0] = codePageFonte + "/" + codePageTarget;

		throw new ISDExecuteException(MSG_TABELA_TRADUCAO_NE, TIPO_MSG_ERROS,
	getClass().getName() + " - " +formata.formataMensagem(TIPO_MSG_ERROS,MSG_TABELA_TRADUCAO_NE, argumentos));
		}


/**
 * Gera  string  a partir da forma BSTR
 * @param buffer          - buffer em BSTR 
 * @param tamanho        - quantidade de bytes da area que sera convertida.
 * @param posicao        - indexador da posicoa a partir da inicial onde sera feita a copia.
 * @return string transformada do array de bytes;
*/
	public String fromBstr(byte[] buffer, int tamanho, int posicao)
		{
		int tamanhoString = 0;
		int indBytes = 0;
		int indChar = 0;
  
		if (tamanho <= 0)
			return null;
          
		if (tamanho % 2 != 0)
			{
			Object[] argumentos = new Object[2];

			argumentos[0] = new Integer(tamanho);
			argumentos[1] = "(Dever ser m\u00FAltiplo de 2)";

			throw new ISDExecuteException(MSG_TAMANHO_INVALIDO, TIPO_MSG_ERROS,
			getClass().getName() + " - " + formata.formataMensagem(TIPO_MSG_ERROS,MSG_TAMANHO_INVALIDO, argumentos));
			}
          
		if ((posicao < 0) || ((posicao + tamanho) > buffer.length))
			{
			Object[] argumentos = new Object[1];



			argumentos[0] = new Integer(posicao);

			throw new ISDExecuteException(MSG_POSICAO_INVALIDA, TIPO_MSG_ERROS,
			getClass().getName() + " - " +formata.formataMensagem(TIPO_MSG_ERROS,MSG_POSICAO_INVALIDA, argumentos));
			}

		tamanhoString = tamanho / 2;
  
		char[] valoresChar = new char[tamanhoString];
		Arrays.fill(valoresChar,(char) 0);          

		indChar = 0;
   
		indBytes = 0;
   
		while (indChar < tamanhoString)
			{  
			valoresChar[indChar] |= buffer[indBytes + posicao] << 8;
			valoresChar[indChar] |= buffer[++indBytes + posicao] & 0xFF;
			indChar++;
			indBytes ++;
			}

		return (new String(valoresChar));
		}


/**
 * Gera um array de bytes na forma BSTR de um String
 * @param vlrString    - String a ser convertida.
 * @return byte[].
*/
	public byte[] toBstr(String vlrString)
		{
		int tamanhoString = 0;
		int indString = 0;
		int indBytes = 0;
		char valorChar;
		byte[] vlrBytes;

		if ((tamanhoString = vlrString.length()) <= 0)
			return null;
          
		vlrBytes = new byte[tamanhoString *2];
   
		indString = 0;
   
		indBytes = 0;
   
		while ( indString < tamanhoString)
			{  
			valorChar = vlrString.charAt(indString);
			vlrBytes[indBytes] = (byte) (valorChar >> 8);	indBytes++; 
			vlrBytes[indBytes]= (byte)  (valorChar & 0x00FF); 
			indString++;
			indBytes ++;
			}

		return vlrBytes;
		}



/**
 * Gera string Ascii de um array de bytes
 * @param  buffer        -  array de bytes da area que sera convertida.
 * @param  tamanho       - quantidade de bytes da area que sera convertida.
 * @param  posicao       - indexador da posicoa a partir da inicial onde sera feita a copia.
 * @param  codePageAscii - codepage da area a ser convertida.
 * @return String.
*/
	public String fromStringAscii(byte[] buffer, int tamanho, int posicao, String codePageAscii)
		{
		int tamanhoString = 0;
		int indBytes = 0;

		if (tamanho <= 0)
			return null;
          
		if ((posicao < 0) || ((posicao + tamanho) > buffer.length))
			{
			Object[] argumentos = new Object[1];
			argumentos[0] = new Integer(posicao);

			throw new ISDExecuteException(MSG_POSICAO_INVALIDA, TIPO_MSG_ERROS,
			getClass().getName() + " - " + formata.formataMensagem(TIPO_MSG_ERROS,MSG_POSICAO_INVALIDA, argumentos));
			}

		for (indBytes = 0; indBytes < tamanho; indBytes++)
			{  
			if (buffer[indBytes + posicao] == '\u0000')
				break;

			else
				tamanhoString++;
			}

		try
			{

			return (new String(buffer, posicao, tamanhoString, codePageAscii));
			}

		catch (UnsupportedEncodingException excecao)
			{
			Object[] argumentos = new Object[1];
			argumentos[0] = codePageAscii;

			throw new ISDExecuteException(MSG_CP_NAO_SUPORTADO, TIPO_MSG_ERROS,
			getClass().getName() + " - " + formata.formataMensagem(TIPO_MSG_ERROS,MSG_CP_NAO_SUPORTADO, argumentos));
			}
		}


/**
 * Sets the codePageAscii to the specified value.
 * @param newCodePageAscii The codePageAscii to set
*/

	public void setCodePageAscii(String newCodePageAscii)  
		{
		this.codePageAscii = newCodePageAscii;
		}
	} // Fim da classe ISDConvertDataType
