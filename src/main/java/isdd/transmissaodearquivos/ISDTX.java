package isdd.transmissaodearquivos;

import isdd.interno.ISDApi;
import isdd.util.ISDException;
import isdd.utilities.ISDConvertDataType;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Client for the ISDTX service. Every request opens its own socket, waits for a 2-byte ACK, then
 * sends one frame. Each frame starts with an int length, the service name, two zero bytes and a
 * short request code. inserirArquivoNaFilaTransmissao needs acionarBlocadorPadrao (or
 * copiarParaDiretorioDeTransmissao) to have run first on the same instance, because it reads the
 * file names and types those methods store.
 */
public class ISDTX implements IISDTX {

	//Constante "Requisição Insere na Fila de TXAQ"
	static final byte TX_INSERENAFILATX        = 1;
	//Constante "Requisição Consulta Fila de TXAQs"
	static final byte TX_CONSULTAFILATX        = 2;
	//Constante "Método Consulta Fila de Rx"
	static final byte RX_CONSULTAFILARX        = 3;
	//Constante "Método Consulta Arquivos Recebidos"
	static final byte RX_CONSULTAARQSRX        = 4;

	//Constante "Constante para Definicao de Nomes Unicos"
	static final byte RQ_NOME_UNICO 		   = 29;

	//Constante "ISDV - TX - Erro SQL"
	static final byte TX_ERRO_SQL = 15;

	/**
	 * These two constants are not read anywhere in this class.
	 */
	static final byte MAXTENTOPEN = 5;
	static final byte MAXREGCONT = 1;

	//Constante "Tipo de Arquivo Texto - Versão"
	static final byte TA_VERSAO = 1;
	//Constante "Tipo de Arquivo Texto - Bloco"
	static final byte TA_BINARIO = 2;
	//Constante "Tipo de Arquivo Texto"
	static final byte TA_TEXTO = 3;
	//Constante "Tipo de Arquivo Texto - ISDV"
	static final byte TA_ISDV = 4;
	//Constante "Tipo de Arquivo Texto - ISDF"
	static final byte TA_ISDF = 5;

	//Constante "Tipo de Arquivo Destino - Versão"
	static final byte TD_VERSAO = 1;
	//Constante "Tipo de Arquivo Destino - Bloco"
	static final byte TD_BINARIO = 2;
	//Constante "Tipo de Arquivo Destino - Texto"
	static final byte TD_TEXTO = 3;
	//Constante "Tipo de Arquivo Destino - Relatorio"
	static final byte TD_RELAT = 4;
	//Constante "Tipo de Arquivo Destino - Base de Dados" 
	static final byte TD_BD = 5;

	//Constante "Tipo de EBCDIC" 
	static final String EA_EBCDIC = "E";
	//Constante "Tipo de ASCII" 
	static final String EA_ASCII = "A";

	//Constante "Nivel de Restricao"
	static final byte NR_IRRESTR = 0;
	//Constante "Nivel de Restricao"
	static final byte NR_INTERM = 1;
	//Constante "Nivel de Restricao"
	static final byte NR_RESTR = 2;
	//Constante "Nivel de Restricao"
	static final byte NR_ISD = 3;

	//Constante "TCP/IP Ok"
	static final byte TCP_OK = 0;
	//Constante "TCP/IP Timeout Ack"
	static final byte TCP_TIMEOUT_ACK = 1;
	//Constante "TCP/IP Timeout de Resposta"
	static final byte TCP_TIMEOUT_RESP = 2;
	//Constante "TCP/IP NACK"
	static final byte TCP_NACK = 3;
	//Constante "TCP/IP Sem Recursos"
	static final byte TCP_SEM_RECURSOS = 4;
	//Constante "TCP/IP Erro"
	static final byte TCP_ERRO = 5;
	//Constante "TCP/IP Overflow"
	static final byte TCP_MSG_OVERFLOW = 6;
	
	//VARIÁVEIS de INSERÇÃO CFTX

	//Código do processo
	private short shProcesso;

	//Nome do arquivo de versão
	private String strNomeArquivoVersao;

	//Extensão do arquivo de versão
	private String strExtArquivoVersao;

	//Nome do arquivo blocado
	private String strNomeArquivoBlocado;

	//Extensão do arquivo blocado
	private String strExtArquivoBlocado;

	//Tipo do arquivo - Versão, Bloco, Texto, ISDV, ISDF
	private short shTipoArquivo;

	//Tipo de driver - Relatório, Base de Dados
	private short shTipoDriver;

	//Modalidade
	private short shModalidade;

	//Tamanho do registro
	private short shTamRegistro;

	//ASCII/EBCDIC
	private String strEbcAscii = "";

	//Code Page
	private short shCodPage;

	//Compressão
	private short shCompressao;

	//Encriptação
	private short shCriptografia;

	//Índice Tp
	private short shIndiceTp;

	//Índice código
	private short shIndiceCodigo;

	//Índice código de rede
	private short shIndiceCodRede;

	//Data programada de transmissão
	private String strDataProgramada = "";

	//Data e hora de ativação
	private String strDataAtivacao = "";

	//Data e hora de criação
	private String strDataCriacao = "";

	//Nível de Restrição
	private short shNivelRestricao;

	//Período máximo de permanência após a transmissão
	private short shPermanencia;

	//Prioridade
	private short shPrioridade;

	//Comentário do usuário
	private String strComentario = "";

	//Nome Programa Extrator
	private String strPgmExtrator;

	//Extensão Programa Extrator
	private String strExtPgmExtrator;

	//VARIÁVEIS de REQUISIÇÃO CFRX/TX

	//Código de requisição
	private short shREQ_SEL_CodReq;

	//Nome do arquivo a ser consultado
	private String strREQ_SEL_NomeArq;

	//Extensão do arquivo a ser consultado
	private String strREQ_SEL_ExtArq;

	//Comentário do arquivo
	private String strREQ_SEL_Comentario;

	//VARIÁVEIS de RESPOSTA CFRX/TX

	// Retorno sobre o estado do arquivo
	private String strRESP_SEL_EstadoArq;

	// Retorno sobre o estado de transmissão do arquivo
	private String strRESP_SEL_EstadoTX;

	//Constante do tamanho da mensagem para processo TX
	static final int TAMANHO_DA_MENSAGEM_CFTX = 36;

	//Constante do tamanho da mensagem para processo RX
	static final int TAMANHO_DA_MENSAGEM_CFRX = 36;

	//Constante do tamanho da mensagem para geração de nome Tx
	static final int TAMANHO_DA_MENSAGEM_GADTX = 3;

	//Constante do tamanho da mensagem para inserção de arquivos Tx
	static final int TAMANHO_DA_MENSAGEM_INFTX = 150;

	private String strIP;

	private String strISDSVREQ;

	private String strISDTXARQ;

	private String strSHARE_TXARQ;

	private String strCaminhoServidor;

	private String strBarraCaminho;

	private int iPortaSQL;

	private int iTimeoutACK;

	private int iTimeoutRESP;

	private boolean bFlagAcionaBlocadorPadraoEx = false;

	private File fArquivoBlocado;

	/**
	 * Server address, port, path separator and the two socket timeouts come from the configuration
	 * file once, here. A later change to that file only affects instances created after it.
	 */
	protected ISDTX() throws ISDException {

		ISDApi objIsdapi = new ISDApi();
		objIsdapi.leArqConfiguracao();

		strIP = objIsdapi.getIPisdsvreq();
		strCaminhoServidor = objIsdapi.getCaminhoServidor();
		strBarraCaminho = objIsdapi.getBarraCaminho();
		iPortaSQL = objIsdapi.getPortSQL();
		iTimeoutACK = objIsdapi.getTimeoutACK();
		iTimeoutRESP = objIsdapi.getTimeoutRESP();
	}

	/**
	 * Splits an 8.3 file name into zero-terminated name and extension buffers. byNome must hold at
	 * least 9 bytes and byExtensao at least 4, so that 8 or 3 characters still leave room for the
	 * terminator. Example: "ARQ.TXT" gives "ARQ\0" in byNome and "TXT\0" in byExtensao. Any length
	 * rule that fails throws code -21.
	 */
	private void divideNomeArq(String strArquivo, byte[] byNome,
	 	 byte[] byExtensao) throws ISDException
	{
		String strBarraZero = "\0";

		byte[] byArquivo = new byte[12];//nome.ext

		byte[] byBarraZero = new byte[1];

		//Transforma o nome/extensao do arquivo de entrada em byte array		
		byArquivo=strArquivo.getBytes();
		byBarraZero=strBarraZero.getBytes();

		//Separação do nome do arquivo em nome e extensão

		int iTamanhoNomeExt = strArquivo.length();

		//Valida tamanho total do nome/extensão
		if ((iTamanhoNomeExt > 12)||(iTamanhoNomeExt < 1))
		{
		 	// The whole name, including the dot, must be 1 to 12 characters.
		 	throw new ISDException("","ISDTX.divideNomeArq",-21,0);
		}		

		// Only the first dot separates name from extension, so "A.B.C" gives an extension of "B.C"
		// (3 characters, accepted).
		int iPonto = strArquivo.indexOf(".");
		int iTamanhoNome;

		// Recebe parte do nome do arquivo
		if (iPonto != -1)				
		{
			iTamanhoNome = iPonto;
		}
		else
		{
			iTamanhoNome = iTamanhoNomeExt;
		}

		//Valida tamanho nome
		if ((iTamanhoNome > 8) || (iTamanhoNome == 0))
		{
		 	throw new ISDException("","ISDTX.divideNomeArq",-21,0);
		}		

		// Clears the whole buffer first, so bytes left from a previous call cannot follow the
		// terminator.
		for (int i = 0; i < byNome.length; i++)
		{
			byNome[i] = 0;
		}

		for (int i = 0; i<iTamanhoNome; i++)
		{
			byNome[i] = byArquivo[i];
		}

		byNome[iTamanhoNome] = byBarraZero[0];

		//Recebe parte da extensao do arquivo
		if (iPonto == -1)
		{
			for (int i = 0; i < byExtensao.length; i++)
			{
				byExtensao[i] = 0;
			}		
			
			return;			
		}

		// A trailing dot ("ARQ.") gives length 0, and only the terminator is written at index 0.
		int iTamanhoExt = iTamanhoNomeExt - iPonto -1;
	
		//Valida tamanho extensao
		if (iTamanhoExt > 3)
		{
			throw new ISDException("","ISDTX.divideNomeArq",-21,0);
		}

		// Copies up to the end of the byte array. The length checks above count characters, so a
		// name whose bytes outnumber its characters can run past the extension buffer.
		for (int i=iPonto+1; i<byArquivo.length; i++)
		{
			byExtensao[i-(iPonto+1)] = byArquivo[i];
		}

		byExtensao[iTamanhoExt] = byBarraZero[0];

	} //divideNomeArq

	public String obterCaminhoServidor() {
	
		return (strCaminhoServidor);
	
	} //obterCaminhoServidor

	/**
	 * Asks the server for the reception state of an 8.3 file and returns the first state byte as a
	 * number. A first byte that is not a digit ends in code -21. Socket failures and a reply
	 * length or ACK that does not match become ISDException codes 261 or 35.
	 */
	public int consultarFilaRecepcao(String strArq, String strComentario) 
	    throws ISDException
	{
		char[] cAuxComentario = new char[40];

		byte[] byEstadoArq = new byte[2];
		byte[] byServico = new byte[8];

		byte[] byNome = new byte[9];
		byte[] byExt = new byte[4];

		String strServico = "ISDTX\0";

		String strComentarioArq = "";

		String strEnd = "\0";

		//Requisição

		//Cria objeto de gravação em bytearray
		ByteArrayOutputStream baosGravarDados =
		     new ByteArrayOutputStream(TAMANHO_DA_MENSAGEM_CFRX+12);

		//Separa nome/extensão do nome do arquivo de entrada
		
		divideNomeArq(strArq,byNome,byExt);//Nome extensão

		//Determina tamanho comentário a ser enviado
		int iCompletaBufferComentario ;
		// The comment field on the wire is always 21 bytes: at most 20 characters, a zero
		// terminator, then zero padding. Example: "abc" becomes "abc\0" (4 bytes) followed by 17
		// zeros. A comment over 20 characters keeps its first 20, then "\0", so no padding is
		// added. strComentario must not be null here.
		if(strComentario.length()!=0)
		{
			if(strComentario.length()>20)
	  		{
				 cAuxComentario = strComentario.toCharArray();
				 for(int i=0; i<20; i++)
			 	 {
	          		strComentarioArq = strComentarioArq + cAuxComentario[i];
				 }                  	
				 strComentarioArq = strComentarioArq + strEnd;
				 iCompletaBufferComentario = 21 - strComentarioArq.length();
			}
			else
			{
			 	 strComentarioArq = strComentario;
				 strComentarioArq = strComentarioArq + strEnd;
				 iCompletaBufferComentario = 21 - strComentarioArq.length();
			}
		}
		else
		{
			iCompletaBufferComentario = 21;
		}

		this.shREQ_SEL_CodReq = RX_CONSULTAFILARX;

		byServico = strServico.getBytes();

		this.strREQ_SEL_Comentario = strComentarioArq;

		Socket sComunicacao = null;
		try
		{
			//Abre socket

			sComunicacao = new Socket (strIP,iPortaSQL);
			sComunicacao.setTcpNoDelay(true);

			//Abre streams
			
			InputStream isEntrada = sComunicacao.getInputStream();
			DataInputStream disEntradaDeDados = new DataInputStream(isEntrada);

			//ACK
			sComunicacao.setSoTimeout(iTimeoutACK);

			int iRespTamanhoAck=0;
			
			iRespTamanhoAck = disEntradaDeDados.readInt();

			//Verifica se tem tamanho de ACK
			if (iRespTamanhoAck != 2)
			{
				throw new ISDException("","ISDTX.consultarFilaRecepcao",261,0);
			}

			short shAck = disEntradaDeDados.readShort();

			//Verifica se é ACK
			if (shAck != 1)
			{
				throw new ISDException("","ISDTX.consultarFilaRecepcao",35,0);
			}

			//PROCESSAMENTO

			OutputStream osSaida = sComunicacao.getOutputStream();

			DataOutputStream dosSaidaDeDados = new DataOutputStream(baosGravarDados);

			byte[] byDados = new byte[TAMANHO_DA_MENSAGEM_CFRX + 12];

			// The declared length is the fixed constant and is not computed from the bytes written
			// below.
			dosSaidaDeDados.writeInt(TAMANHO_DA_MENSAGEM_CFRX);
			// byServico now holds the bytes of "ISDTX\0" (6 bytes), not the 8 allocated above.
			dosSaidaDeDados.write(byServico,0,byServico.length);
			dosSaidaDeDados.writeByte(0);
			dosSaidaDeDados.writeByte(0);
			dosSaidaDeDados.writeShort(this.shREQ_SEL_CodReq);

			dosSaidaDeDados.write(byNome,0,byNome.length);
			dosSaidaDeDados.write(byExt,0,byExt.length);
			if (strComentario.length()==0)
			{
				  for (int i=0;i<iCompletaBufferComentario;i++)
				  {
					  	dosSaidaDeDados.writeByte(0);
				  }					 
			}
			else
			{
				 dosSaidaDeDados.writeBytes(this.strREQ_SEL_Comentario);
				 if(iCompletaBufferComentario != 0)
				 {
					  for (int i=0;i<iCompletaBufferComentario;i++)
					  {
					         dosSaidaDeDados.writeByte(0);
					  }
				 }
			}
	
			dosSaidaDeDados.flush();

			byDados = baosGravarDados.toByteArray();

			// The frame is assembled in memory first and sent in a single write, together with TCP
			// no-delay.
			osSaida.write(byDados,0,byDados.length);

			//Espera resposta do servidor

			//Processa

			sComunicacao.setSoTimeout(iTimeoutRESP);

			int iRespTamanhoProc=0;

			iRespTamanhoProc = disEntradaDeDados.readInt();

			//Verifica se tem tamanho resposta
			if (iRespTamanhoProc != 6)
			{
				throw new ISDException("","ISDTX.consultarFilaRecepcao",261,0);
			}

			int iCodRetProc = disEntradaDeDados.readInt();

			// Codes -19 and 23 are passed on unchanged. Any other nonzero code becomes 36.
			if (iCodRetProc != 0)
			{
				if (iCodRetProc == -19)
				{
					throw new ISDException("","ISDTX.consultarFilaRecepcao",-19,0);
				}

				if (iCodRetProc == 23)
				{
					throw new ISDException("","ISDTX.consultarFilaRecepcao",23,0);
				}

				throw new ISDException("","ISDTX.consultarFilaRecepcao",36,0);
			}

			//Recebe status do arquivo
			for(int i = 0; i<2; i++)
		    {
				byEstadoArq[i] = disEntradaDeDados.readByte();		
			}

			// Only the first of the two state bytes is used, and it must be one ASCII digit.
			String strResultado = new String(byEstadoArq,0,1,"US-ASCII");
			
			int iEstadoArq = Integer.parseInt(strResultado);		
			
			// Streams and socket are closed here; on an exception the finally below closes the
			// socket.
			baosGravarDados.close();
			dosSaidaDeDados.close();
			osSaida.close();
			disEntradaDeDados.close();
			isEntrada.close();
			sComunicacao.close();

			return(iEstadoArq);

		} 
		catch (IOException erro)
		{
			throw new ISDException(erro.getMessage(),"ISDTX.consultarFilaRecepcao",261,0);
		}
		catch (NumberFormatException e)
		{
			throw new ISDException(e.getMessage(),"ISDTX.consultarFilaRecepcao",-21,0);
		}
		finally
		{
			//Fecha o socket tambem nos erros
			try { if (sComunicacao != null) sComunicacao.close(); } catch (IOException erro) {}
		}

	} //consultarFilaRecepcao

	/**
	 * Takes the part after the last configured path separator and splits it like divideNomeArq. An
	 * empty path gives code 38.
	 */
	private void separaPathNomeArq (String strPathNomeArq, byte[] byNome,
	    byte[] byExtensao) throws ISDException
	{
		
		//Valida tamanho do path completo do arquivo

		int iTamanhoPath = strPathNomeArq.length();
	

		if (iTamanhoPath == 0)
		{
	 		throw new ISDException("","ISDTX.separaPathNomeArq",38,0);
		}

		try 
		{
			int iIndexBarra = strPathNomeArq.lastIndexOf(strBarraCaminho);

			if (iIndexBarra == -1)
			{
				divideNomeArq(strPathNomeArq,byNome,byExtensao);
			}
			else //Dividir nome e extensão
			{
			    String strNomeArq = strPathNomeArq.substring(iIndexBarra+1,iTamanhoPath);
				
				divideNomeArq(strNomeArq,byNome,byExtensao);
			}			

		} 
		catch (NullPointerException erro)
		{
			throw new ISDException(erro.getMessage(),"ISDTX.separaPathNomeArq",38,0);
		}

	} //separaPathNomeArq

	/**
	 * Asks the server for a unique name for the blocked file and returns it with ".BLO" appended.
	 * The driver type picks the type byte: 2 and 3 send 'A', 4 sends 'R', 5 sends 'B'. Any other
	 * type gives code 36.
	 */
	private String isdGeraArqDestinoTx (int iTipoDriver) throws ISDException
	{

		byte[] byNomeGerado = new byte[9];
		byte[] byServico = new byte[8];

		String strServico = "ISDTX\0";

		//Requisição

		//Cria objeto de gravação em bytearray
		ByteArrayOutputStream baosGravarDados =
		     new ByteArrayOutputStream(15);

		byte byTipoArq=0;

		switch (iTipoDriver)
		{
			case TA_BINARIO:
					byTipoArq = 65; //Corresponde ao código ASCII de "A"
					break;
			case TA_TEXTO:
					byTipoArq = 65; //Corresponde ao código ASCII de "A"
					break;
			case TA_ISDV:
					byTipoArq = 82; //Corresponde ao código ASCII de "R"
					break;
			case TA_ISDF:
					byTipoArq = 66; //Corresponde ao código ASCII de "B"
					break;
			default: throw new ISDException("","ISDTX.isdGeraArqDestinoTx",36,0);
		}

		byServico = strServico.getBytes();

		short shTipoReq = RQ_NOME_UNICO;

		Socket sComunicacao = null;
		try 
		{
			//Abre socket

			sComunicacao = new Socket (strIP,iPortaSQL);
			sComunicacao.setTcpNoDelay(true);

			//Abre streams
			
			InputStream isEntrada = sComunicacao.getInputStream();
			DataInputStream disEntradaDeDados = new DataInputStream(isEntrada);

			//ACK
			sComunicacao.setSoTimeout(iTimeoutACK);

			int iRespTamanhoAck=0;
			
			iRespTamanhoAck = disEntradaDeDados.readInt();

			//Verifica se tem tamanho de ACK
			
			if (iRespTamanhoAck != 2)
			{
				throw new ISDException("","ISDTX.isdGeraArqDestinoTx",261,0);
			}

			short shAck = disEntradaDeDados.readShort();

			//Verifica se é ACK
			if (shAck != 1)
			{
				throw new ISDException("","ISDTX.isdGeraArqDestinoTx",35,0);
			}

			OutputStream osSaida = sComunicacao.getOutputStream();

			DataOutputStream dosSaidaDeDados = new DataOutputStream(baosGravarDados);

			byte[] byDados = new byte[15];

			// The body is 3 bytes: the request code short and the type byte.
			dosSaidaDeDados.writeInt(TAMANHO_DA_MENSAGEM_GADTX);
			dosSaidaDeDados.write(byServico,0,byServico.length);
			dosSaidaDeDados.writeByte(0);
			dosSaidaDeDados.writeByte(0);
			dosSaidaDeDados.writeShort(shTipoReq);
			dosSaidaDeDados.write(byTipoArq);

			dosSaidaDeDados.flush();

			byDados = baosGravarDados.toByteArray();

			osSaida.write(byDados,0,byDados.length);

			//Espera resposta do servidor

			//Processa

			sComunicacao.setSoTimeout(iTimeoutRESP);

			int iRespTamanhoProc=0;

			iRespTamanhoProc = disEntradaDeDados.readInt();

			//Verifica se tem tamanho resposta
			if (iRespTamanhoProc != 13)
			{
				throw new ISDException("","ISDTX.isdGeraArqDestinoTx",261,0);
			}

			int iCodRetProc = disEntradaDeDados.readInt();

			if (iCodRetProc != 0)
			{
				if (iCodRetProc == -19)
				{
					throw new ISDException("","ISDTX.isdGeraArqDestinoTx",-19,0);
				}

				if (iCodRetProc == 23)
				{
					throw new ISDException("","ISDTX.isdGeraArqDestinoTx",23,0);
				}

				throw new ISDException("","ISDTX.isdGeraArqDestinoTx",36,0);
			}

			for (int i=0;i<9;i++)
			{
				byNomeGerado[i]=disEntradaDeDados.readByte();
			}

			//Procura primeiro byte nulo e transforma em Nome Unico String
			//Esse é o tamanho real do nome unico gerado
			int iProcura=0;

			// The name ends at the first zero byte. If none of the 9 bytes is zero, iProcura stays
			// 0 and the name is empty, so the result is ".BLO".
			for (int i=0;i<9;i++)
			{
				if(byNomeGerado[i]==0)
				{
					iProcura = i;
					break;
				}
			}

			String strNomeGerado = new String(byNomeGerado,0,iProcura);

			strNomeGerado = strNomeGerado + ".BLO";

			baosGravarDados.close();
			dosSaidaDeDados.close();
			osSaida.close();
			disEntradaDeDados.close();
			isEntrada.close();
			sComunicacao.close();

			return (strNomeGerado);

		} 
		catch (IOException erro)
		{
			throw new ISDException(erro.getMessage(),"ISDTX.isdGeraArqDestinoTx",261,0);
		}
		finally
		{
			//Fecha o socket tambem nos erros
			try { if (sComunicacao != null) sComunicacao.close(); } catch (IOException erro) {}
		}

	} //isdGeraArqDestinoTx

	/**
	 * Copies the source file into the server directory under a server-generated name. It stores
	 * the version name, the blocked name and the transfer parameters that
	 * inserirArquivoNaFilaTransmissao will send. strNomeArq supplies only the recorded 8.3 name.
	 * The data is read from strCaminhoArq.
	 */
	public void acionarBlocadorPadrao(String strNomeArq, String strCaminhoArq,
	        int iTipoCompressao, String strEbcAsc, int iTipoArquivo, 
			int iTipoDriver, int iCodePage, int iModalidade, int iCriptografia,
			int iTamRegistro, String strNomePgmExtrator) throws ISDException
	{

		int iResultado, iProcura;

		iResultado = 0;
		
		iProcura = 0;

		byte[] byNomeExtrator = new byte[9];
		byte[] byExtensaoExtrator = new byte[4];

		byte[] byNomeArq = new byte[9]; 
		byte[] byExtensaoArq = new byte[4];

		byte[] byNomeBlocado = new byte[9];
		byte[] byExtBlocado = new byte[4];

		String strPathDestinoArq = "";
		String strNomeUnicoGerado = "";

		// The flag is cleared here and set only when the whole call succeeds, so after a call that
		// throws, inserirArquivoNaFilaTransmissao refuses to send stale names.
		bFlagAcionaBlocadorPadraoEx = false;
		
		//Valida o nome do arquivo de entrada
		
		if((strNomeArq == null || strNomeArq.length()==0))
		{
		  	 throw new ISDException("","ISDTX.acionarBlocadorPadrao",38,0);
		}

		//Valida EA
		boolean bVerifica = (EA_ASCII.equals(strEbcAsc)||"a".equals(strEbcAsc)||
	
		EA_EBCDIC.equals(strEbcAsc)||"e".equals(strEbcAsc));

		if(bVerifica == false)
		{
			throw new ISDException("","ISDTX.acionarBlocadorPadrao",-21,0);
		}
		
		//Gera caminho completo do arquivo de destino a ser gravado na filaTXAQ do servidor
		strPathDestinoArq = this.obterCaminhoServidor();

		//Recebe compressão em short

		this.shCompressao = (short) iTipoCompressao;
		
		//Recebe EA
		this.strEbcAscii =  strEbcAsc;

		//Recebe tipo de arquivo em short

		this.shTipoArquivo = (short) iTipoArquivo;

		//Recebe tipo de driver em short
		
		this.shTipoDriver = (short) iTipoDriver;

		//Recebe code page em short
		
		this.shCodPage = (short) iCodePage;

		//Recebe modalidade em short
		
		this.shModalidade = (short) iModalidade;	

		//Recebe criptografia em short
		
		this.shCriptografia = (short) iCriptografia;		

		//Recebe tamanho do registro em short
		
		this.shTamRegistro = (short) iTamRegistro;

		//Se nome do extrator informado separa nome/extensao
		if(strNomePgmExtrator.length()!=0)
		{
			divideNomeArq(strNomePgmExtrator,byNomeExtrator,byExtensaoExtrator);//Nome extensão

			//Recebe o nome do extrator
			for (int i=0;i<9;i++)
			{
				if(byNomeExtrator[i]==0)
				{
					iProcura = i;
					break;
				}
			}

			this.strPgmExtrator = new String(byNomeExtrator,0,iProcura);
			
			//Recebe a extensão do nome do extrator

			iProcura = 0;

			for (int i=0;i<4;i++)
			{
				if(byExtensaoExtrator[i]==0)
				{
					iProcura = i;
					break;
				}
			}

			this.strExtPgmExtrator = new String(byExtensaoExtrator,0,iProcura);
		}
		else
		{
		  	this.strPgmExtrator = "";
			this.strExtPgmExtrator = "";
		}
		//Valida o nome do arquivo antes de copiar para o servidor
		divideNomeArq(strNomeArq,byNomeArq,byExtensaoArq);//Nome extensão

		//Executa segundo o tipo de driver
		
		switch (iTipoDriver)
		{
			case TA_BINARIO: //Blocador Binário
		
					//Gera nome único para arquivo de destino a ser gravado na filaTXAQ

					 strNomeUnicoGerado = isdGeraArqDestinoTx(TA_BINARIO);

					 // The server path is joined to the name with no separator, so the configured
					 // path must already end in one.
					 strPathDestinoArq = strPathDestinoArq + strNomeUnicoGerado;

					 iResultado = copiaArquivo(strCaminhoArq,strPathDestinoArq,strEbcAsc,
					             iTipoCompressao,iTipoArquivo);

					 if(iResultado != 0)
					 {
						  throw new ISDException("","ISDTX.acionarBlocadorPadrao",iResultado,0);
					 }

					 break;
					 
			case TA_TEXTO: //Blocador de texto
					
					//Gera nome único para arquivo de destino a ser gravado na filaTXAQ

					 strNomeUnicoGerado = isdGeraArqDestinoTx(TA_TEXTO);

					 strPathDestinoArq = strPathDestinoArq + strNomeUnicoGerado;

					 iResultado = copiaArquivo(strCaminhoArq,strPathDestinoArq,strEbcAsc,iTipoCompressao,iTipoArquivo);

					 if(iResultado != 0)
					 {
					 	  throw new ISDException("","ISDTX.acionarBlocadorPadrao",iResultado,0);					 
					 }
					 
					 break;
	
			case TA_ISDV: //Blocador de ISDV
					
					//Gera nome único para arquivo de destino a ser gravado na filaTXAQ

					 strNomeUnicoGerado = isdGeraArqDestinoTx(TA_ISDV);

					 strPathDestinoArq = strPathDestinoArq + strNomeUnicoGerado;

					 iResultado = copiaArquivo(strCaminhoArq,strPathDestinoArq,strEbcAsc,iTipoCompressao,iTipoArquivo);

					 if(iResultado != 0)
					 {
					 	  throw new ISDException("","ISDTX.acionarBlocadorPadrao",iResultado,0);					 
					 }
					 
					 break;
					 
			case TA_ISDF: //Blocador de ISDF
					
							//Gera nome único para arquivo de destino a ser gravado na filaTXAQ

					 strNomeUnicoGerado = isdGeraArqDestinoTx(TA_ISDF);

					 strPathDestinoArq = strPathDestinoArq + strNomeUnicoGerado;

					 iResultado = copiaArquivo(strCaminhoArq,strPathDestinoArq,strEbcAsc,iTipoCompressao,iTipoArquivo);

					 if(iResultado != 0)
					 {
					 	  throw new ISDException("","ISDTX.acionarBlocadorPadrao",iResultado,0);					 
					 }
					 
					 break;

			 default: throw new ISDException("","ISDTX.acionarBlocadorPadrao",-21,0);
		}

		//Recebe o nome do arquivo - TamanhoMaximo - 9

		iProcura = 0;

		for(int i=0; i < 9;i++)
		{
			if (byNomeArq[i]==0)
			{
				iProcura= i;
				break;
			}
		}

		this.strNomeArquivoVersao = new String(byNomeArq,0,iProcura);

		//Recebe a extensão do arquivo de entrada  - TamanhoMaximo - 4

		iProcura = 0;

		for(int i=0; i<4; i++)
		{
			if (byExtensaoArq[i]==0)
			{
				iProcura= i;
				break;
			}
		}

		this.strExtArquivoVersao = new String(byExtensaoArq,0,iProcura);

		//Recebe nome do arquivo ja blocado através de Nome Unico String
		
		divideNomeArq(strNomeUnicoGerado,byNomeBlocado,byExtBlocado);//Nome extensão

		iProcura = 0;

		for(int i=0; i < 9;i++)
		{
			if (byNomeBlocado[i]==0)
			{
				iProcura= i;
				break;
			}
		}

		this.strNomeArquivoBlocado = new String(byNomeBlocado,0,iProcura);

		//Recebe extensão do arquivo ja blocado através de Nome Unico String
		iProcura = 0;

		for(int i=0; i<4; i++)
		{
			if (byExtBlocado[i]==0)
			{
				iProcura= i;
				break;
			}
		}

		this.strExtArquivoBlocado = new String(byExtBlocado,0,iProcura);

		bFlagAcionaBlocadorPadraoEx = true;

	} //acionarBlocadorPadrao

	/**
	 * Copies the file with no compression and no code page conversion (forced 0, "A" and 0
	 * criptografia). It then overwrites the stored fields with the values given, so the server is
	 * told the requested compression, EA and encryption even though the file was copied as-is.
	 */
	public void copiarParaDiretorioDeTransmissao(String strNomeArq, String strCaminhoArq, 
			 int iTipoCompressao, String strEbcAsc, int iTipoArquivo, int iTipoDriver,
		     int iCodePage, int iModalidade, int iCriptografia, int iTamRegistro,
		     String strNomePgmExtrator) throws ISDException
	{
		
		//Valida EA
		boolean bVerifica = (EA_ASCII.equals(strEbcAsc)||"a".equals(strEbcAsc)||
	
		EA_EBCDIC.equals(strEbcAsc)||"e".equals(strEbcAsc));

		if(bVerifica == false)
		{
			throw new ISDException("","ISDTX.copiarParaDiretorioDeTransmissao",-21,0);
		}
		
		//Copia sem compressão nem conversão; os parâmetros informados são registrados em seguida
		acionarBlocadorPadrao(strNomeArq,strCaminhoArq,0,"A",iTipoArquivo,
		iTipoDriver,iCodePage,iModalidade,0,iTamRegistro,strNomePgmExtrator);

		//Recebe compressão em short

		this.shCompressao = (short) iTipoCompressao;
		
		//Recebe EA
		this.strEbcAscii =  strEbcAsc;

		//Recebe tipo de arquivo em short

		this.shTipoArquivo = (short) iTipoArquivo;

		//Recebe tipo de driver em short
		
		this.shTipoDriver = (short) iTipoDriver;

		//Recebe code page em short
		
		this.shCodPage = (short) iCodePage;

		//Recebe modalidade em short
		
		this.shModalidade = (short) iModalidade;	

		//Recebe criptografia em short
		
		this.shCriptografia = (short) iCriptografia;		

		//Recebe tamanho do registro em short
		
		this.shTamRegistro = (short) iTamRegistro;

	} //copiarParaDiretorioDeTransmissao

	/**
	 * Same exchange as consultarFilaRecepcao with request code TX_CONSULTAFILATX. The reply is 8
	 * bytes: the return code, 2 file-state bytes and 2 transmission-state bytes.
	 */
	public ISDTXStatusArquivo consultarFilaTransmissao(String strArq, String strComentario) 
	     throws ISDException
	{		
		char[] cAuxComentario = new char[40];

		byte[] byEstadoArq = new byte[2];
		byte[] byEstadoTX = new byte[2];
		byte[] byServico = new byte[8];

		byte[] byNome = new byte[9];
		byte[] byExt = new byte[4];

		String strServico = "ISDTX\0";

		String strComentarioArq = "";

		String strEnd = "\0";

		int iCompletaBufferComentario;

		//Requisição

		//Cria objeto de gravação em bytearray
		ByteArrayOutputStream baosGravarDados =
		     new ByteArrayOutputStream(TAMANHO_DA_MENSAGEM_CFTX+12);
		ISDTXStatusArquivo objStatustx = new ISDTXStatusArquivo();

		//Separa nome/extensão do nome do arquivo de entrada
		
		divideNomeArq(strArq,byNome,byExt);//Nome extensão

		//Determina tamanho comentário a ser enviado

		if(strComentario.length()!=0)
		{
			if(strComentario.length()>20)
	  		{
				 cAuxComentario = strComentario.toCharArray();
				 for(int i=0; i<20; i++)
			 	 {
	          		strComentarioArq = strComentarioArq + cAuxComentario[i];
				 }                  	
				 strComentarioArq = strComentarioArq + strEnd;
				 iCompletaBufferComentario = 21 - strComentarioArq.length();
			}
			else
			{
			 	 strComentarioArq = strComentario;
				 strComentarioArq = strComentarioArq + strEnd;
				 iCompletaBufferComentario = 21 - strComentarioArq.length();
			}
		}
		else
		{
			iCompletaBufferComentario = 21;
		}
		
		this.shREQ_SEL_CodReq = TX_CONSULTAFILATX;

		byServico = strServico.getBytes();
	
		this.strREQ_SEL_Comentario = strComentarioArq;

		Socket sComunicacao = null;
		try
		{
			//Abre socket

			sComunicacao = new Socket (strIP,iPortaSQL);

			sComunicacao.setTcpNoDelay(true);

			//Abre streams
			
			InputStream isEntrada = sComunicacao.getInputStream();
			DataInputStream disEntradaDeDados = new DataInputStream(isEntrada);

			//ACK
			sComunicacao.setSoTimeout(iTimeoutACK);

			int iRespTamanhoAck=0;
			
			iRespTamanhoAck = disEntradaDeDados.readInt();

			//Verifica se tem tamanho de ACK
			if (iRespTamanhoAck != 2)
			{
				throw new ISDException("","ISDTX.consultarFilaTransmissao ",261,0);
			}

			short shAck = disEntradaDeDados.readShort();

			//Verifica se é ACK
			if (shAck != 1)
			{
				throw new ISDException("","ISDTX.consultarFilaTransmissao ",35,0);
			}

			//PROCESSAMENTO

			OutputStream osSaida = sComunicacao.getOutputStream();

			DataOutputStream dosSaidaDeDados = new DataOutputStream(baosGravarDados);

			byte[] byDados = new byte[TAMANHO_DA_MENSAGEM_CFTX +12];

			dosSaidaDeDados.writeInt(TAMANHO_DA_MENSAGEM_CFTX);
			dosSaidaDeDados.write(byServico,0,byServico.length);
			dosSaidaDeDados.writeByte(0);
			dosSaidaDeDados.writeByte(0);
			dosSaidaDeDados.writeShort(this.shREQ_SEL_CodReq);

			dosSaidaDeDados.write(byNome,0,byNome.length);
			dosSaidaDeDados.write(byExt,0,byExt.length);
			if (strComentario.length()==0)
			{
				  for (int i=0;i<iCompletaBufferComentario;i++)
				  {
					  	dosSaidaDeDados.writeByte(0);
				  }					 
			}
			else
			{
				 dosSaidaDeDados.writeBytes(this.strREQ_SEL_Comentario);
				 if(iCompletaBufferComentario!=0)
				 {
					  for (int i=0;i<iCompletaBufferComentario;i++)
					  {
					         dosSaidaDeDados.writeByte(0);
				      }
				 }
			}
	
			dosSaidaDeDados.flush();

			byDados = baosGravarDados.toByteArray();

			osSaida.write(byDados,0,byDados.length);

			//Espera resposta do servidor

			//Processa

			sComunicacao.setSoTimeout(iTimeoutRESP);

			int iRespTamanhoProc=0;

			iRespTamanhoProc = disEntradaDeDados.readInt();

			//Verifica se tem tamanho resposta

			if (iRespTamanhoProc != 8)
			{
				throw new ISDException("","ISDTX.consultarFilaTransmissao ",261,0);
			}

			int iCodRetProc = disEntradaDeDados.readInt();

			if (iCodRetProc != 0)
			{
				if (iCodRetProc == -19)
				{
					throw new ISDException("","ISDTX.consultarFilaTransmissao ",-19,0);
				}

				if (iCodRetProc == 23)
				{
					throw new ISDException("","ISDTX.consultarFilaTransmissao ",23,0);
				}

				throw new ISDException("","ISDTX.consultarFilaTransmissao ",36,0);
			}

			int i;

			//Recebe status do arquivo
		
			for(i = 0; i<2; i++)
			{
				byEstadoArq[i] = disEntradaDeDados.readByte();		
			}

			//Recebe status da transmissão

			for(i = 0; i<2; i++)
			{
				byEstadoTX[i] = disEntradaDeDados.readByte();		
			}

			String strEstadoArq= new String(byEstadoArq,0,1,"US-ASCII");
			String strEstadoTX = new String(byEstadoTX,0,1,"US-ASCII");

			int iEstadoArq= Integer.parseInt(strEstadoArq);
			int iEstadoTx;
		
			// When the file state is 6 the transmission state is set to 0 without being parsed, so
			// a non-digit byte there does not cause an error.
			if (iEstadoArq == 6)
			{
				iEstadoTx = 0;
			}
			else
			{
				iEstadoTx = Integer.parseInt(strEstadoTX);
			}
		
			objStatustx.setEstadoArquivo(iEstadoArq);
			objStatustx.setEstadoTransmissao(iEstadoTx);

			baosGravarDados.close();
			dosSaidaDeDados.close();
			osSaida.close();
			disEntradaDeDados.close();
			isEntrada.close();
			sComunicacao.close();

			return (objStatustx);

		} 
		catch (IOException erro)
		{
			throw new ISDException(erro.getMessage(),"ISDTX.consultarFilaTransmissao ",261,0);
		}
		catch (NumberFormatException e)
		{
				throw new ISDException(e.getMessage(),"ISDTX.consultarFilaTransmissao ",-21,0);
		}
		finally
		{
			//Fecha o socket tambem nos erros
			try { if (sComunicacao != null) sComunicacao.close(); } catch (IOException erro) {}
		}
	}

	/**
	 * Copies the file in 2 KB blocks. With bConverte, each block is converted in place from Cp1252
	 * to Cp037, with '@' as the substitute character, before it is written. A conversion failure
	 * gives code -2 and an I/O failure gives code -3.
	 */
	private void copySemCompressao (File fEntradaArquivo, File fSaidaArquivo,
				boolean bConverte) throws ISDException
	{
		//Utiliza bloco de 2KB
		byte[] byBuffer = new byte[2048]; 
		byte byBufferConvertido[] = new byte[2048];
		byte charSubs = '@';
		int iNumBytesLidos;
	    ISDConvertDataType converte = new ISDConvertDataType();
		
		FileInputStream fisEntrada = null;
		FileOutputStream fosSaida = null;
		try 
		{
			boolean bResultado = false;		
			fisEntrada = new FileInputStream(fEntradaArquivo);
			fosSaida = new FileOutputStream(fSaidaArquivo);
			
			while ((iNumBytesLidos = fisEntrada.read(byBuffer, 0, byBuffer.length)) != -1)
			{
				if (bConverte == true)
				{
					try 
					{
						converte.converteCodePage(byBuffer,"Cp1252","Cp037",iNumBytesLidos,0,charSubs);
					}
					catch (Exception e)
					{
						throw new ISDException(e.getMessage(),"ISDTX.copySemCompressao",-2,0);
					}

					fosSaida.write(byBuffer, 0, iNumBytesLidos);
				}
			else 
				fosSaida.write(byBuffer, 0, iNumBytesLidos);
			}
			fisEntrada.close();
			fosSaida.close();
		}
		catch (IOException e)
		{
			 throw new ISDException(e.getMessage(),"ISDTX.copySemCompressao",-3,0);
		}
		finally
		{
			//Fecha os arquivos tambem nos erros
			try { if (fisEntrada != null) fisEntrada.close(); } catch (IOException e) {}
			try { if (fosSaida != null) fosSaida.close(); } catch (IOException e) {}
		}

	} //copySemCompressao

	/**
	 * Returns 0 on success, -20 for an empty or null EA, -9 if the source cannot be read, and -11
	 * for an unknown compression type. Compression type 1 throws instead of returning. Only "E" or
	 * "e" turns conversion on.
	 */
	private int copiaArquivo (String strPathOrigem, String strPathDestino, String strEbcAsc,
		        int iTipoCompressao, int iTipoArquivo) throws ISDException
	{
		//Converte se diferente de ASCII

		int iStatus = 0;
		
		if (strEbcAsc == null || strEbcAsc.length() == 0)
		{
			return(-20);
		}
		
		try 
		{
			//Verifica se arquivo pode ser lido

			File fEntradaArquivo = new File (strPathOrigem);
			boolean bVerifica = fEntradaArquivo.canRead();

			if (bVerifica == false)
				return (-9);

			File fSaidaArquivo = new File(strPathDestino);

			boolean bConverte= (EA_EBCDIC.equals(strEbcAsc)||"e".equals(strEbcAsc));

			// Aqui acionar o driver de compressão ou copiar arquivo
			
			switch (iTipoCompressao)
			{
				case 0: //Sem compressão
	
					copySemCompressao (fEntradaArquivo, fSaidaArquivo,bConverte);
					break;
				
				case 1:

					throw new ISDException("Opcao de compressao de dados nao implementada nesta versao do ISDtx","ISDTX.copiaArquivo",-11,0);

				default:iStatus = -11;
			}
			return(iStatus);
		}
		catch (SecurityException erro) 
		{
			throw new ISDException(erro.getMessage(),"ISDTX.copiaArquivo",36,0);
		}
	
	} //copiaArquivo

	/**
	 * Reorders the first ten characters from DD/MM/YYYY into YYYY/DD/MM (slashes kept as given).
	 * Everything after index 9, such as " HH:MM", is kept unchanged. Input shorter than 10
	 * characters gives code 36.
	 */
	private String converteData (String strData) throws ISDException
	{
	 	 try
		 {  
	          char[] cData = new char[18];

			  cData = strData.toCharArray();

			  char cDia1 = strData.charAt(0);
			  char cDia2 = strData.charAt(1);
			  char cBarra1 = strData.charAt(2);
			  char cMes1 = strData.charAt(3);
			  char cMes2 = strData.charAt(4);
			  char cBarra2 = strData.charAt(5);
			  char cAno1 = strData.charAt(6);
			  char cAno2 = strData.charAt(7);
			  char cAno3 = strData.charAt(8);
			  char cAno4 = strData.charAt(9);

			  cData[0] = cAno1;
	          cData[1] = cAno2;
			  cData[2] = cAno3;
			  cData[3] = cAno4;
			  cData[4] = cBarra1;
			  cData[5] = cDia1;
			  cData[6] = cDia2;
			  cData[7] = cBarra2;
			  cData[8] = cMes1;
			  cData[9] = cMes2;

			  String strDataConvertida = new String(cData,0,cData.length);

			  return (strDataConvertida);
		 }
		 catch (IndexOutOfBoundsException e)
		 {
			  throw new ISDException(e.getMessage(),"ISDTX.converteData",36,0);
		 }

	} //converteData

	/**
	 * Current local time as "DD/MM/YYYY HH:MM" (16 characters), which fits the 17-character limit
	 * and the layout converteData expects.
	 */
	private String dataHora()
	{
		Calendar calendar = new GregorianCalendar();
		Date trialTime = new Date();
		calendar.setTime(trialTime);
		String strDataHora = "";
		String strDia = "";
		String strMes = "";
		String strHora = "";
		String strMin = "";

		int iDia = calendar.get(Calendar.DAY_OF_MONTH);
		int iMes = calendar.get(Calendar.MONTH) + 1;
		int iAno = calendar.get(Calendar.YEAR);
		int iHora = calendar.get(Calendar.HOUR_OF_DAY);
		int iMin = calendar.get(Calendar.MINUTE);

		if( iDia < 10)
		{
			strDia = "0" + iDia;
		}
		else
		{
			strDia = String.valueOf(iDia);
		}
		if( iMes < 10)
		{
			strMes = "0" + iMes;
		}
		else
		{
			strMes = String.valueOf(iMes);
		}
		if( iHora < 10)
		{
			strHora = "0" + iHora;
		}
		else
		{
			strHora = String.valueOf(iHora);
		}
		if( iMin < 10)
		{
			strMin = "0" + iMin;
		}
		else
		{
			strMin = String.valueOf(iMin);
		}

		strDataHora = strDia + "/" + strMes + "/" + iAno + " " + strHora + ":" + strMin;

		return(strDataHora);
	}

	/**
	 * Sends the insert request for the file prepared by acionarBlocadorPadrao. Without that call
	 * it throws code 43. The flag is cleared only after a successful reply, so a failed insert can
	 * be retried without copying again. On most failures after the file is found, the blocked file
	 * is deleted from the server directory.
	 */
	public void inserirArquivoNaFilaTransmissao(int iProcesso, int iIndiceTp, int iIndiceCodigo,
					int iIndiceCodRede, String strDtProgramada, String strDtAtivacao, String strDtCriacao,
					int iNivelRestricao, int iPermanencia, int iPrioridade, String strInsereComentario)
					throws ISDException
	{
		String strPathDestinoArq= "";
	
		char[] cAuxComentario = new char[40];

		byte[] byServico = new byte[8];

		String strServico = "ISDTX\0";

		//Requisição

		//Cria objeto de gravação em bytearray
		ByteArrayOutputStream baosGravarDados =
		     new ByteArrayOutputStream(160);

		//Verifica se já foi chamado acionarBlocadorPadrao

		if (bFlagAcionaBlocadorPadraoEx == false)
		{
			throw new ISDException("","ISDTX.inserirArquivoNaFilaTransmissao",43,0);
		}

		//Obter caminho servidor e então formato path completo
		strPathDestinoArq = this.obterCaminhoServidor();
		//Processo inverso ao divideNomeArq - Junta nome com extensão
		strPathDestinoArq = strPathDestinoArq + strNomeArquivoBlocado;
		
		Socket sComunicacao = null;
		try
		{
			//Acrescenta a extensão se preenchida e não somente com espaços
			if ((strExtArquivoBlocado.length() != 0)&&(strExtArquivoBlocado.compareTo("   ") != 0))
			{
				strPathDestinoArq = strPathDestinoArq + "." + strExtArquivoBlocado;
			}

			this.shProcesso = (short) iProcesso;

			this.shIndiceTp = (short) iIndiceTp;

			this.shIndiceCodigo = (short) iIndiceCodigo;

			this.shIndiceCodRede = (short) iIndiceCodRede;

			//Valida tipo datas passadas como parametro
			// dtProgramada
			if ((strDtProgramada != null)&&(strDtProgramada.length() != 0))
		 	{
			    //Valida tamanho (17 no máximo)

				if (strDtProgramada.length() > 17)
				{
		 			throw new ISDException("","ISDTX.inserirArquivoNaFilaTransmissao",40,0);
				}
				
				this.strDataProgramada = strDtProgramada;
			}
			else //Pegar data e hora do sistema
			{
			     strDataProgramada = dataHora();
			}

			//dtAtivacao
			if ((strDtAtivacao != null)&&(strDtAtivacao.length() != 0))
		 	{
			    //Valida tamanho (17 no máximo)

				if (strDtAtivacao.length() > 17)
				{
		 			throw new ISDException("","ISDTX.inserirArquivoNaFilaTransmissao",40,0);
				}
				
				strDataAtivacao = strDtAtivacao;
			}
			else // Mesmo dados de programada
			{
				strDataAtivacao = strDataProgramada;
			}		

			//dtCriacao
			if ((strDtCriacao != null)&&(strDtCriacao.length() != 0))
			{
		 		//Valida tamanho (17 no máximo)

				if (strDtCriacao.length() > 17)
				{
		 			throw new ISDException("","ISDTX.inserirArquivoNaFilaTransmissao",40,0);
				}

				strDataCriacao = strDtCriacao;
			}
			else //Mesmos dados de programada
			{

			  	strDataCriacao = strDataProgramada;

			}

			//Converte as datas para o formato usado no servidor (ano primeiro)

			strDataProgramada = converteData(strDataProgramada);
			
			strDataAtivacao = converteData(strDataAtivacao);

			strDataCriacao = converteData(strDataCriacao);

			//Recebe nivel de restrição em short
			this.shNivelRestricao = (short) iNivelRestricao;

			//Recebe permanencia em short
			this.shPermanencia = (short) iPermanencia;

			//Recebe prioridade em Short
			this.shPrioridade = (short) iPrioridade;

			//Comentário ausente
			if (strInsereComentario == null || strInsereComentario.length() == 0)
			{
				this.strComentario = "";
			}			
			else
			{
				//Determina tamanho comentário a ser enviado
				int iTamanhoComentario = strInsereComentario.length();
			
				// Keeps only the first 20 characters. The terminator and the padding to 21 bytes
				// are added when the frame is written.
				if(iTamanhoComentario > 20)
			  	{
					cAuxComentario = strInsereComentario.toCharArray();
						this.strComentario = "";
						for(int i = 0; i < 20; i++)
			 			{
	      					this.strComentario = this.strComentario + cAuxComentario[i];
				 		}                  	
			 	}
				else
			 	{
					this.strComentario = strInsereComentario;
			 	}
			}
			
			//Arquivo blocado a ser enviado
			File fArquivo = new File(strPathDestinoArq);
			fArquivoBlocado = new File(strPathDestinoArq);

			//Verifica se pode ser lido

			boolean bVerifica = fArquivo.canRead();

			if(bVerifica == false)
			{
				 throw new ISDException("","ISDTX.inserirArquivoNaFilaTransmissao",-22,0);
			}

			// The size is cast to int, so files of 2 GB or more wrap around in the size sent.
			int iTamanhoArquivo = (int) fArquivo.length();
		
			//Valida tamanho do arquivo
			
			if (iTamanhoArquivo == 0)
			{
				fArquivo.delete();	
				throw new ISDException("","ISDTX.inserirArquivoNaFilaTransmissao",-24,0);
			}
			
			sComunicacao = new Socket (strIP,iPortaSQL);
			sComunicacao.setTcpNoDelay(true);

			//Abre streams
			
			InputStream isEntrada = sComunicacao.getInputStream();
			DataInputStream disEntradaDeDados = new DataInputStream(isEntrada);

			//ACK
			sComunicacao.setSoTimeout(iTimeoutACK);

			int iRespTamanhoAck=0;
			
			iRespTamanhoAck = disEntradaDeDados.readInt();

			//Verifica se tem tamanho de ACK
			if (iRespTamanhoAck != 2)
			{
                fArquivo.delete();
				throw new ISDException("","ISDTX.inserirArquivoNaFilaTransmissao",261,0);
			}

			short shAck = disEntradaDeDados.readShort();

			//Verifica se é ACK
			if (shAck != 1)
			{				
				fArquivo.delete();
				throw new ISDException("","ISDTX.inserirArquivoNaFilaTransmissao",35,0);
			}

			short shCodigoRequisicao=TX_INSERENAFILATX;

			byServico = strServico.getBytes();

			OutputStream osSaida = sComunicacao.getOutputStream();

			DataOutputStream dosSaidaDeDados = new DataOutputStream(baosGravarDados);

			byte[] byDados = new byte[TAMANHO_DA_MENSAGEM_INFTX + 12];

			//Preenche dados

			dosSaidaDeDados.writeInt(TAMANHO_DA_MENSAGEM_INFTX);
			dosSaidaDeDados.write(byServico,0,byServico.length);
			dosSaidaDeDados.writeByte(0);
			dosSaidaDeDados.writeByte(0);							
			dosSaidaDeDados.writeShort(shCodigoRequisicao);
			dosSaidaDeDados.writeInt(iTamanhoArquivo);
			dosSaidaDeDados.writeShort(this.shProcesso);//Preenche vindo da aplicação
			dosSaidaDeDados.writeBytes(this.strNomeArquivoVersao);//Preenche vindo de divide nome arquivo
		
			for (int i = 0; i < 9 - this.strNomeArquivoVersao.length(); i++)
			{
				dosSaidaDeDados.writeByte(0);
			}

			dosSaidaDeDados.writeBytes(this.strExtArquivoVersao);//Preenche vindo de divide nome arquivo

			for (int i = 0; i < 4 - this.strExtArquivoVersao.length(); i++)
			{
				dosSaidaDeDados.writeByte(0);
			}

			dosSaidaDeDados.writeBytes(this.strNomeArquivoBlocado);//Preenche vindo do blocador nome único gerado

			for (int i = 0; i < 9 - this.strNomeArquivoBlocado.length(); i++)
			{
				dosSaidaDeDados.writeByte(0);
			}

			dosSaidaDeDados.writeBytes(this.strExtArquivoBlocado);//Preenche vindo do blocador extensão

			for (int i = 0; i < 4 - this.strExtArquivoBlocado.length(); i++)
			{
				dosSaidaDeDados.writeByte(0);
			}

			dosSaidaDeDados.writeShort(this.shTipoArquivo);//Preenche vindo do blocador
			dosSaidaDeDados.writeShort(this.shTipoDriver);//Preenche vindo do blocador
			dosSaidaDeDados.writeShort(this.shModalidade);//Preenche vindo do blocador
			dosSaidaDeDados.writeShort(this.shTamRegistro);//Preenche vindo do blocador
			dosSaidaDeDados.writeBytes(this.strEbcAscii);//Preenche vindo da aplicação
	
			for (int i = 0; i < 2 - this.strEbcAscii.length(); i++)
			{
				dosSaidaDeDados.writeByte(0);
			}

			dosSaidaDeDados.writeShort(this.shCodPage);//Preenche vindo do blocador
			dosSaidaDeDados.writeShort(this.shCompressao);//Preenche vindo do blocador
			dosSaidaDeDados.writeShort(this.shCriptografia);//Preenche vindo da aplicação
			dosSaidaDeDados.writeShort(this.shIndiceTp);//Preenche vindo da aplicação
			dosSaidaDeDados.writeShort(this.shIndiceCodigo);//Preenche vindo da aplicação
			dosSaidaDeDados.writeShort(this.shIndiceCodRede);//Preenche vindo da aplicação
			dosSaidaDeDados.writeBytes(this.strDataProgramada);//Preenche vindo da aplicação

			for (int i = 0; i < 18 - this.strDataProgramada.length(); i++)
			{
				dosSaidaDeDados.writeByte(0);
			}

			dosSaidaDeDados.writeBytes(this.strDataAtivacao);//Preenche vindo da aplicação

			for (int i = 0; i < 18 - this.strDataAtivacao.length(); i++)
			{
				dosSaidaDeDados.writeByte(0);
			}

			dosSaidaDeDados.writeBytes(this.strDataCriacao);//Preenche vindo da aplicação

			for (int i = 0; i < 18 - this.strDataCriacao.length(); i++)
			{
				dosSaidaDeDados.writeByte(0);
			}

			dosSaidaDeDados.writeShort(this.shNivelRestricao);//Preenche vindo da aplicação
			dosSaidaDeDados.writeShort(this.shPermanencia);//Preenche vindo da aplicação
			dosSaidaDeDados.writeShort(this.shPrioridade);//Preenche vindo da aplicação
			
			if (this.strComentario.length()==0)
			{
				  for (int i=0;i<21;i++)
				  {
					 dosSaidaDeDados.writeByte(0);
				  }
			}
			else
			{
				 dosSaidaDeDados.writeBytes(this.strComentario);
				 for (int i=0; i<21-this.strComentario.length(); i++)
				 {
					 dosSaidaDeDados.writeByte(0);
				 }
			}

			dosSaidaDeDados.writeBytes(this.strPgmExtrator);//Preenche vindo do blocador
		
			for (int i = 0; i < 9 - this.strPgmExtrator.length(); i++)
			{
				dosSaidaDeDados.writeByte(0);
			}

			dosSaidaDeDados.writeBytes(this.strExtPgmExtrator);//Preenche vindo do blocador

			for (int i = 0; i < 4 - this.strExtPgmExtrator.length(); i++)
			{
				dosSaidaDeDados.writeByte(0);
			}

			dosSaidaDeDados.flush();

			byDados = baosGravarDados.toByteArray();

			osSaida.write(byDados,0,byDados.length);

			//Espera resposta do servidor
			//Processa

			sComunicacao.setSoTimeout(iTimeoutRESP);

			int iRespTamanhoProc=0;

			iRespTamanhoProc = disEntradaDeDados.readInt();

			//Verifica se tem tamanho resposta

			if (iRespTamanhoProc != 6)
			{
			 	fArquivo.delete();
				throw new ISDException("","ISDTX.inserirArquivoNaFilaTransmissao",261,0);
			}

			int iCodRetProc = disEntradaDeDados.readInt();

			if (iCodRetProc != 0)
			{
				fArquivo.delete();

				if (iCodRetProc == -19)
				{
					throw new ISDException("","ISDTX.inserirArquivoNaFilaTransmissao",-19,0);
				}

				if (iCodRetProc == 23)
				{
					throw new ISDException("","ISDTX.inserirArquivoNaFilaTransmissao",23,0);
				}

				throw new ISDException("","ISDTX.inserirArquivoNaFilaTransmissao",36,0);
			}

			//Descarta o restante da resposta
			disEntradaDeDados.readShort();

			baosGravarDados.close();
			dosSaidaDeDados.close();
			osSaida.close();
			disEntradaDeDados.close();
			isEntrada.close();
			sComunicacao.close();

			//Reinicia variável da flag acionaBlocadorPadrao
			bFlagAcionaBlocadorPadraoEx = false;

		} 
		catch (IOException erro)
		{
			// fArquivoBlocado is set only once the path is built. An IOException thrown before
			// that would meet a null here, or the file from an earlier call.
			fArquivoBlocado.delete();
			throw new ISDException(erro.getMessage(),"ISDTX.inserirArquivoNaFilaTransmissao",261,0);
		}
		catch (NullPointerException erro)
		{
			throw new ISDException(erro.getMessage(),"ISDTX.inserirArquivoNaFilaTransmissao",36,0);
		}
		catch (SecurityException erro)
		{
			throw new ISDException(erro.getMessage(),"ISDTX.inserirArquivoNaFilaTransmissao",36,0);
		}
		finally
		{
			//Fecha o socket tambem nos erros
			try { if (sComunicacao != null) sComunicacao.close(); } catch (IOException erro) {}
		}
	} //inserirArquivoNaFilaTransmissao
}
