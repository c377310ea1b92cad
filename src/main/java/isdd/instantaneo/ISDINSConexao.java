package isdd.instantaneo;

import isdd.interno.ISDApi;
import isdd.interno.ISDAplic;
import isdd.interno.ISDIPAddress;
import isdd.interno.ISDTCP;
import isdd.util.ISDCodigosRetorno;
import isdd.util.ISDException;
import isdd.util.ISDInfoServidor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Arrays;

/**
 * 
 * A classe implementa a comunicação entre uma aplicação e o IBM ISD - CONEXÃO.
 * Veja o manual do IBM ISD para maiores detalhes.
 * 
 */
public class ISDINSConexao implements IISDINSConexao {

	// Constantes
	static final byte ZERAR = 0; 
	static final byte TAMHEADER = 10;
	static final char FUNCAONORMAL = 'N';
	static final byte HPDLURESPOS = (byte)0xf0; 

//	Constantes para tipo de mensagem TPI
	static final byte	S_CONECTA 			= (byte)0x01, R_CONECTA 		= (byte)0x81,
						S_INFO    			= (byte)0x02, R_INFO    		= (byte)0x82,
						S_TRANSMITE 		= (byte)0x03, R_TRANSMITE		= (byte)0x83,
						C_TRANSMITE 		= (byte)0xf3, C_RECEBE			= (byte)0xf4,
						S_DESCONECTA		= (byte)0x05;
	// Atributos da Classe 

	/**
	 * Código da Transação Roteadora do CICS.
	 */
	private String m_strTransacaoRoteadora;
	
	/**
	 * Periférico a ser utilizado pela Transação Roteadora do CICS.
	 */
	private String m_strPerifericoCICS;
	
	/**
	 * código de Junção do Departamento
	 */
	private int m_iCodJuncao;
	
	/**
	 * Tempo para obter a confirmação da transmissão do Servidor.
	 */	
	private int m_iTimeoutConf;

	/**
	 * Tempo para receber uma mensagem longa pela rede.
	 */	
	private int m_iTimeoutNet;

	/**
	 * Tempo para o Host responder.
	 */
	private int m_iTimeoutHost;

	/**
	 * Dados da aplicação.
	 */
	private ISDAplic m_objIsdaplic = new ISDAplic();

	/**
	 * Informações do Servidor.
	 */
	private ISDInfoServidor m_objIsdinfo = new ISDInfoServidor();

	/** 
	 * Id de sessão fornecido pelo ISD.
	 */
	private int m_iBULS;
	
	/**
	 * Id de transação.
	 */
	private int m_iBCONN;
	
	/**
	 * Id de conversação.
	 */
	private int m_iBCONNid;	
	
	/**
	 * Indica se o servidor deve enviar a confirmação da transferência.
	 */		
	private byte m_byConfTx;
		
	/**
	 * Nome da aplicação ou RAC (Hexa).
	 */
	private String m_strRemApl;	
	
/**
	 * Código de IMS/CICS que identifica a informção para encaminhamento.
	 */	
	private String m_strHeaderCICS;
	
	/**
	 * Identificador do Periférico do usuário.
	 */	
	private char m_cIdPeriferico;

	/**
	 * Nome da aplicação ou RAC (EBCDIC).
	 */
	private byte[] m_abyRemApl_E;

	/**
	 * Código de IMS/CICS que identifica a informção para encaminhamento em EBCDIC.
	 */	
	private byte[] m_abyHeaderCICS_E;

	/**
	 * Identificador do Periférico do usuário (EBCDIC).
	 */	
	private byte m_byIdPeriferico_E;

	/**
	 * Periférico a ser utilizado pela Transação Roteadora do CICS (EBCDIC).
	 */
	private byte[] m_abyTransacaoRoteadora_E;
	
	/**
	 * Periférico a ser utilizado pelo CICS (EBCDIC).
	 */
	private byte[] m_abyPerifericoCICS_E;

	// Atributos de manipulação da Conexão.

	/** 
	 * Usado para ler dados na conexão.
	 */
	private DataInputStream m_disEntradaDeDados;

	/**
	 * Usado para gravar dados na conexão.
	 */
	private DataOutputStream m_dosSaidaDados;

	/** 
	 * Objeto que possui os métodos da API de comunicação com o ISD.
	 */
	private ISDTCP m_objisdtcp;

	/** 
	 * Variável que indica se está conectado por transação ou conversação (c_conectado == 1).
	 */
	private int m_conectado = 0;

	/** 
	 * Variável que indica se está conectado à comunicação.
	 */
	private boolean m_bConectado = false;

	/** 
	 * Contador de número de seqüência na transmissão.
	 */
	private int m_NroSeqTx = 0;
	
//	 Buffer usado para preencher campos.
	private byte[] m_abyZeros;

	// Métodos públicos
	
	/**
	 * Inicia a conexão TPI com o ISD especificado, configurando os parâmetros para a classe. 
	 * 
	 * @param strRemApl Código de transação ou conversação CICS que identifica a próxima transação do CICS.
	 * @param strLocalizacao Identificador de localizão do usuário ou da Tranacão Canal.
	 * @param aplicData Dados da aplicação.
	 * @param aplicInfo Informações do Servidor.  
	 * @throws ISDException se não for possível estabelecer a conversação.
	 */
	protected ISDINSConexao (String strRemApl, String strLocalizacao, ISDAplic aplicData, ISDInfoServidor aplicInfo) throws ISDException {
		
		// preenchendo o buffer
		// Shared padding source: every fixed-width field pad below writes from this array, so no
		// single pad may exceed 50 bytes.
		m_abyZeros = new byte[50];
		Arrays.fill(m_abyZeros, ZERAR);

		String aux ;
		ISDApi objIsdapi = new ISDApi();
		objIsdapi.leArqConfiguracao();
		new ISDCodigosRetorno();
		ISDIPAddress objIP = new ISDIPAddress(aplicData.getIP_ISDServ());

		m_objIsdaplic = aplicData;
		m_objIsdinfo = aplicInfo;
		m_strRemApl = strRemApl;
		ByteArrayOutputStream baosGravarDados = new ByteArrayOutputStream (142); 

		//Pegando dados do arquivo de configuração e da aplicação.
		m_iCodJuncao = objIsdapi.getDepartmentCode();
		m_iTimeoutNet = objIsdapi.getTimeoutNetDefault();
		m_strTransacaoRoteadora = objIsdapi.getRoteadorCICS();
		m_strPerifericoCICS = objIsdapi.getPerifericoCICS();
		m_strHeaderCICS = objIsdapi.getIdHeaderCICS();

		m_bConectado = true;

		// convertendo tudo para EBCDIC
		try {
			m_abyRemApl_E = m_strRemApl.getBytes("Cp037");
			m_abyTransacaoRoteadora_E = m_strTransacaoRoteadora.getBytes("Cp037");
			m_abyPerifericoCICS_E = m_strPerifericoCICS.getBytes("Cp037");
			m_abyHeaderCICS_E = m_strHeaderCICS.getBytes("Cp037");
			aux = objIsdapi.getIdPerifericoCICS();
			m_cIdPeriferico = aux.charAt(0);
			byte[] abyAux = aux.getBytes("Cp037");
			m_byIdPeriferico_E = abyAux[0];
		} catch (IOException erro) {
			 throw new ISDException(erro.getMessage(),
						"ISDINSConexao.ISDINSConexao",
						36,
						0);
						
		}
		
		//Variáveis auxiliares.
		byte bySolicitacao = S_CONECTA;
		byte byProtocolo = m_objIsdaplic.getServico();
		int iRetorno = 0;
		int iTamTexto = 128;
		// Frame length counts the 10-byte header plus the text; the 4-byte length word itself is
		// not included (128 + 10 = 138).
		int iLl = TAMHEADER + iTamTexto;  //tamHeader tamMsg

		try {
			// criando o objeto que permite a comunicação com o servidor.
			m_objisdtcp = new ISDTCP(objIP.getstrIP(), aplicData.getPortISDServ());
			
			// obtendo dados do servidor
			ISDInfoServidor objInfo = this.consultarInfoServidor();
			// Timeouts reported by the server replace the configured network default read just
			// above.
			m_iTimeoutNet = objInfo.getTimeoutRede();
			m_iTimeoutConf = objInfo.getTimeoutConfirmacao();
			m_iTimeoutHost = objInfo.getTimeoutHost();
			
			// preparando para gravar dados que serão enviados
			m_dosSaidaDados = new DataOutputStream (baosGravarDados);

			//gravando dados que serão passados para o servidor
			byte[] byDados = new byte[142];

			// The connect frame is 4+1+1+4+4 = 14 bytes of header, then a 128-byte text block
			// (4+8+32+4+4+4+20+32+1+1+8+8+2), giving the 142-byte buffer size.
			m_dosSaidaDados.writeInt(iLl);
			m_dosSaidaDados.writeByte(bySolicitacao);
			m_dosSaidaDados.writeByte(byProtocolo);
			m_dosSaidaDados.writeInt(iRetorno);
			m_dosSaidaDados.writeInt(iTamTexto);
			m_dosSaidaDados.writeInt(aplicData.getBULS());
			
			//gravando dados de identificação do usuário
			aux = aplicData.getAplicLocal();
			// writeBytes keeps only the low byte of each char, and the remainder of the 8-byte
			// field is zero-filled; a value longer than 8 makes the pad length negative and the
			// write fails.
			m_dosSaidaDados.writeBytes(aux);
			int iTamFalta = 8 - aux.length();
			// The pad length is computed from aux.length(), so the field width holds only while
			// each char becomes one byte.
			m_dosSaidaDados.write(m_abyZeros, 0, iTamFalta);
			
			aux = aplicData.getProgLocal();
			m_dosSaidaDados.writeBytes(aux);
			iTamFalta = 32 - aux.length();
			m_dosSaidaDados.write(m_abyZeros, 0, iTamFalta);
			
			m_dosSaidaDados.writeInt(aplicData.getCodJuncao());
			m_dosSaidaDados.writeInt(m_objIsdaplic.hashCode());
			// Two identity hashes are sent as numeric markers; they differ between runs and
			// objects.
			m_dosSaidaDados.writeInt(hashCode());
			
			aux = aplicData.getUser();
			iTamFalta = 20 - aux.length();
			m_dosSaidaDados.writeBytes(aux);
			m_dosSaidaDados.write(m_abyZeros, 0, iTamFalta);
			
			aux = aplicData.getTerminal();
			iTamFalta = 32 - aux.length();
			m_dosSaidaDados.writeBytes(aux);
			m_dosSaidaDados.write(m_abyZeros, 0, iTamFalta);
			
			// Two literal '0' characters fill the fields between the terminal and the location.
			m_dosSaidaDados.writeBytes("0");
			m_dosSaidaDados.writeBytes("0");
			
			// gravando a Localização
			iTamFalta = 8 - strRemApl.length();
			// The caller's strRemApl is written as single-byte ASCII here, while m_abyRemApl_E
			// holds its EBCDIC form for later frames.
			m_dosSaidaDados.writeBytes(strRemApl);
			m_dosSaidaDados.write(m_abyZeros, 0, iTamFalta);
			// A null location still takes up its full 8 zero bytes so the block keeps its 128-byte
			// size.
			if (strLocalizacao == null) {
				m_dosSaidaDados.write(m_abyZeros, 0, 8);
			} else {
				iTamFalta = 8 - strLocalizacao.length();
				m_dosSaidaDados.writeBytes(strLocalizacao);
				m_dosSaidaDados.write(m_abyZeros, 0, iTamFalta);
			}
			
			// gravando o status
			m_dosSaidaDados.writeByte(0);
			m_dosSaidaDados.writeByte(0);
			// transferindo os dados para o ByteArray.
			m_dosSaidaDados.flush();
			byDados = baosGravarDados.toByteArray();
			// enviando dados através da conexão.
			m_objisdtcp.transmitir(byDados);

			// Unrelated messages arriving before R_CONECTA are read and discarded; only the reply
			// ends the loop. The receive timeout is network plus host time.
			while (bySolicitacao != R_CONECTA) {
				// recebendo dados através da conexão.
				byte[] byMsg = m_objisdtcp.receber(m_iTimeoutNet+m_iTimeoutHost);
				ByteArrayInputStream baisLl = new ByteArrayInputStream(byMsg);
				m_disEntradaDeDados = new DataInputStream(baisLl);
				// lendo quantidade de dados recebidos.
				iLl = byMsg.length;

				// The received array starts at the request byte, so the length word is taken to be
				// already consumed by ISDTCP.receber.
				bySolicitacao = m_disEntradaDeDados.readByte(); // lendo byte de
														// solicitação
				byProtocolo = m_disEntradaDeDados.readByte(); // lendo byte de
															// protocolo
				iRetorno = m_disEntradaDeDados.readInt(); // lendo int de
														// retorno
				iTamTexto = m_disEntradaDeDados.readInt(); // lendo int de tamanho
														// do texto
				if (bySolicitacao == R_CONECTA) {
					if (iRetorno != 0) {
						baosGravarDados.close();
						m_dosSaidaDados.close();
						m_disEntradaDeDados.close();
						m_objisdtcp.desconectar();
						// Server code 256 becomes error 8 and 258 becomes 39; any other nonzero
						// code is passed through as the error code.
						if (iRetorno == 256)
							throw new ISDException("",
											"ISDINSConexao.ISDINSConexao",
											8,
											0);
						else if (iRetorno == 258)
							throw new ISDException("",
											"ISDINSConexao.ISDINSConexao",
											39,
											0);
						else
							throw new ISDException("",
											"ISDINSConexao.ISDINSConexao",
											iRetorno,
											0);
						}
					// A successful reply must carry exactly 25 bytes of text: 4+4+4+1+4+4+4.
					if (iTamTexto != 25) {
						baosGravarDados.close();
						m_dosSaidaDados.close();
						m_disEntradaDeDados.close();
						m_objisdtcp.desconectar();
						throw new ISDException("",
									"ISDINSConexao.ISDINSConexao",
									261,
									0);
					}

					//lendo os dados
					m_iBULS = m_disEntradaDeDados.readInt();
					m_iBCONN = m_disEntradaDeDados.readInt();
					m_iBCONNid = m_disEntradaDeDados.readInt();
					m_byConfTx = m_disEntradaDeDados.readByte();
					m_iTimeoutHost = m_disEntradaDeDados.readInt();
					// The second timeout in this reply is read and dropped; the confirmation
					// timeout keeps the value from consultarInfoServidor.
					m_disEntradaDeDados.readInt();
					m_iTimeoutNet = m_disEntradaDeDados.readInt();

					// The confirmation flag agreed here is written into every later transmit frame
					// and decides whether transmit waits for a second reply.
					m_objIsdinfo.setConfirmacaoTx(m_byConfTx);
				}  // end if
			} // end while
			baosGravarDados.close();
			// Setting this marks the connection for the automatic disconnect in finalize.
			m_conectado = 1;
		}
		
		//tratando erros.
		catch (IOException erro) {
			if (m_objisdtcp != null) {
				m_objisdtcp.desconectar();
			}
			throw new ISDException(erro.getMessage(),"ISDINSConexao.ISDINSConexao",261,0);
		} catch (ISDException erro) {
			int iCodErro = erro.getCodigoErro();

			// The connection is not returned, so every error closes the socket; codes 256 and 266
			// also close the streams. 256 is then reported as 18.
			if (iCodErro == 256 || iCodErro == 266) {
				try {
					// m_disEntradaDeDados can still be null if the failure came before any reply
					// was read.
					m_dosSaidaDados.close();
					if (m_disEntradaDeDados != null) {
						m_disEntradaDeDados.close();
					}
				} catch (IOException erroIO) {};

				if (iCodErro == 256) { iCodErro = 18; }
			} // end if
			m_objisdtcp.desconectar();

			//criando o objeto de exceção
			throw new ISDException(erro.getMessage(),"ISDINSConexao.ISDINSConexao - " + erro.getFuncaoErro(),iCodErro,0);
		} // end catch
	} // end ISDINSConexao()

	/**
	 * Verifica a disponibilidade de dados no buffer de recepção de dados do servidor.
	 * 
	 *  
	 * @return 1 (um) se houver dados disponíveis ou 0 (zero) se não houver dados  
	 * @throws ISDException se houver erro de conexão ou se a espera for interrompida.
	 */
	public int consultarDadosDisponiveis() throws ISDException {
		int resp;

		try {
			// aguardando 2 segundos antes de verificar o buffer
			java.lang.Thread.sleep(2000L);
			// gerando flag de dados disponíveis com boolean
			resp = m_objisdtcp.verificarDadosDisponiveis();
			if(resp > 0)
				return 1;
			else
				return 0;
		} catch (IOException erro) {
			// tratamento de erro.
			throw new ISDException(erro.getMessage(),"ISDINSConexao.consultarDadosDisponiveis",261,0);
		} catch(InterruptedException err)
		{
			// tratamento de erro.
			throw new ISDException(err.getMessage(),"ISDINSConexao.consultarDadosDisponiveis",36,0);
		}
	} // end consultarDados()

	/**
	 * Verifica as informações do servidor.
	 * 
	 * @return Retorna as informações em um objeto do tipo <code>ISDInfoServidor</code>
	 * @throws ISDException Se a conversação não estiver aberta ou, se houver uma exceção de I/O.
	 * @see isdd.util.ISDInfoServidor
	 */
 	public ISDInfoServidor consultarInfoServidor() throws ISDException {
 		//Variáveis auxiliares.
		ByteArrayOutputStream baosGravarDados = new ByteArrayOutputStream (14);
		// buffer aux para o tratamento dos dados.
		byte[] byNomeServ = new byte [32];
		byte[] byAuxCodPost = new byte[5];
		byte[] byAuxCodProp = new byte[6];
		byte[] byAuxCompl = new byte[2];

		// verificando se está conectado
		if (!m_bConectado) {
			// se estiver desconectado ou, no caso encerrar programa.
			throw new ISDException ("","ISDINSConexao.consultarInfoServidor",14, 0);
		} // end if

		// An info request has no text, so its frame is just the 14-byte header with length 10.
		int iLl = TAMHEADER;  //tamHeader tamMsg
		byte bySolicitacao = S_INFO;
		byte byProtocolo = m_objIsdaplic.getServico();
		int iRetorno = 0;
		int iTamTexto = 0;

		try {
			// preparando para gravar dados que serão enviados
			m_dosSaidaDados = new DataOutputStream (baosGravarDados);
			//gravando dados que serão passados para o servidor
			byte[] byDados = new byte[14];
			m_dosSaidaDados.writeInt(iLl);
			m_dosSaidaDados.writeByte(bySolicitacao);
			m_dosSaidaDados.writeByte(byProtocolo);
			m_dosSaidaDados.writeInt(iRetorno);
			m_dosSaidaDados.writeInt(iTamTexto);

			// transferindo os dados para o ByteArray.
			m_dosSaidaDados.flush();
			byDados = baosGravarDados.toByteArray();
			
			// enviando dados através da conexão.
			m_objisdtcp.transmitir(byDados);

			// This loop runs inside the constructor before the connect handshake, so it uses only
			// the configured network timeout; the host timeout is still zero.
			while (bySolicitacao != R_INFO) {
				// recebendo dados através da conexão.
				byte[] byMsg = m_objisdtcp.receber(m_iTimeoutNet);
				ByteArrayInputStream baisLl = new ByteArrayInputStream(byMsg);
				m_disEntradaDeDados = new DataInputStream(baisLl);
				// lendo quantidade de dados recebidos.
				iLl = byMsg.length;
				bySolicitacao = m_disEntradaDeDados.readByte(); // lendo byte de
														// solicitação
				byProtocolo = m_disEntradaDeDados.readByte(); // lendo byte de
															// protocolo
				iRetorno = m_disEntradaDeDados.readInt(); // lendo int de
														// retorno
				iTamTexto = m_disEntradaDeDados.readInt(); // lendo int de tamanho
														// do texto
														
				if (bySolicitacao == R_INFO) {
					if (iRetorno != 0) {
						if (iRetorno == 256)
							throw new ISDException(
										"",
										"ISDINSConexao.ISDIInfoServidor",
										8,
										0);
						else if (iRetorno == 258)
							throw new ISDException(
										"",
										"ISDINSConexao.ISDIInfoServidor",
										39,
										0);
						else
							throw new ISDException(
										"",
										"ISDINSConexao.ISDIInfoServidor",
										iRetorno,
										0);
					} // end if
					// The info text is exactly 63 bytes: 4+4+4+4+1+4+1+1+4+2+1+1+32.
					if (iTamTexto != 63) {
						throw new ISDException(
								"",
								"ISDINSConexao.ISDIInfoServidor",
								261,
								0);
					} // end if

					//lendo os dados
					m_objIsdinfo.setTimeoutHost(m_disEntradaDeDados.readInt());				//TPSTSTOSRVS, int ,4 - EBCDIC
					m_objIsdinfo.setTimeoutConfirmacao(m_disEntradaDeDados.readInt());		//TPSTSTOCONF,	int,4 - EBCDIC
					m_objIsdinfo.setTimeoutRede(m_disEntradaDeDados.readInt());				//TPSTSTOSRV, int, 4 - EBCDIC
					m_objIsdinfo.setTamMaxMensagem(m_disEntradaDeDados.readInt());			//TPSTSIZEMAX, int, 4 - EBCDIC
					// The single reserved bytes read into byAux are there only to keep the field
					// offsets aligned.
					byte byAux = m_disEntradaDeDados.readByte();		//TPSTSIZEMAXRFU1, byte, 1 - EBCDIC
					m_objIsdinfo.setCodigoPostal(m_disEntradaDeDados.readInt());	//TPSTCODPOST, int, 4 - EBCDIC

					byAux = m_disEntradaDeDados.readByte();
					byAux = m_disEntradaDeDados.readByte();
					
					m_objIsdinfo.setCodigoProprietario(m_disEntradaDeDados.readInt());		//TPSTPROPRI, int, 4 - ASCII
					// Masking with 0xFFFF keeps the 16-bit value unsigned, so 0xFFFF becomes 65535
					// instead of -1.
					m_objIsdinfo.setComplemento(m_disEntradaDeDados.readShort()&0xFFFF);	//TPSTPROPRI2, short, 2 - ASCII
					byAux = m_disEntradaDeDados.readByte();
					
					m_objIsdinfo.setIdioma(m_disEntradaDeDados.readByte());					//TPSTLANGID, byte, 1 - ASCII
					// read may return fewer than 32 bytes; the name is then built from the
					// unfilled zero bytes left in byNomeServ.
					m_disEntradaDeDados.read(byNomeServ,0,32);
					m_objIsdinfo.setNomeServidor(new String(byNomeServ,0,32,"US-ASCII"));				//TPSTSIZEMAXSRVNAME, byte[], 32 - ASCII
					
				}  // end if
			} // end while

			baosGravarDados.close();

			}

		//tratando erros.
		catch (IOException erro){
			throw new ISDException(erro.getMessage(),"ISDINSConexao.ISDIInfoServidor",261,0);
		} catch (ISDException erro){
			int iCodErro = erro.getCodigoErro();

			if (iCodErro == 256 || iCodErro == 266) {
				try {
					m_dosSaidaDados.close();
					// null when the failure came before any reply was read
					if (m_disEntradaDeDados != null) {
						m_disEntradaDeDados.close();
					}
				} catch (IOException erroIO) {};

				m_objisdtcp.desconectar();

				if (iCodErro == 256) { iCodErro = 18; }
			} // end if

			//criando o objeto de exceção
			throw new ISDException(erro.getMessage(),"ISDINSConexao.ISDIInfoServidor - " + erro.getFuncaoErro(),iCodErro,0);
		} // end catch

	// The same m_objIsdinfo instance is returned and changed on each call, so callers share one
	// object.
	return m_objIsdinfo;
	}

	/**
	 * Termina a conexão com o ISD, forçando o rollback da transação. 
	 * 
	 * 
	 * @throws ISDException Se a conversação não estiver aberta.
	 * @see isdd.instantaneo.ISDINSTransacao
	 */
	public void desconectarTransacao() throws ISDException {
		new ISDCodigosRetorno();
		ByteArrayOutputStream baosGravarDados = new ByteArrayOutputStream (142); 
		
		//Variáveis auxiliares.
		byte bySolicitacao = S_DESCONECTA;
		byte byProtocolo = m_objIsdaplic.getServico();
		int iRetorno = 0;
		// The disconnect text is 8 bytes, the transaction and conversation ids.
		int iTamTexto = 8;
		int iLl = TAMHEADER + iTamTexto;

		// verificando se está conectado
		if (!m_bConectado) {
			// se estiver desconectado ou, no caso encerrar programa.
			throw new ISDException ("","ISDINSConexao.desconectarTransacao",14, 0);
		}  // end if

		try {
			// preparando para gravar dados que serão enviados
			m_dosSaidaDados = new DataOutputStream (baosGravarDados);
			//gravando dados que serão passados para o servidor
			byte[] byDados = new byte[142];
			
			m_dosSaidaDados.writeInt(iLl);
			m_dosSaidaDados.writeByte(bySolicitacao);
			m_dosSaidaDados.writeByte(byProtocolo);
			m_dosSaidaDados.writeInt(iRetorno);
			m_dosSaidaDados.writeInt(iTamTexto);
			m_dosSaidaDados.writeInt(m_iBCONN);
			m_dosSaidaDados.writeInt(m_iBCONNid);
			
			m_dosSaidaDados.flush();
			// No reply is awaited; the socket is closed right after the frame is sent.
			byDados = baosGravarDados.toByteArray();
			m_objisdtcp.transmitir(byDados);

			baosGravarDados.close();
			m_dosSaidaDados.close();
			// This throws NullPointerException if no message was ever received, since the input
			// stream is only created on receive.
			m_disEntradaDeDados.close();
			m_objisdtcp.desconectar();
			// setando indicadores como "desconectado".
			m_conectado = 0;
			m_bConectado = false;
			}
			//tratando erros.
			catch (IOException erro) {
				// a conexão fica fechada e o erro chega ao chamador
				m_objisdtcp.desconectar();
				m_conectado = 0;
				m_bConectado = false;
				throw new ISDException(erro.getMessage(),"ISDINSConexao.desconectarTransacao",261,0);
			}
	}

	/**
	 * Recebe dados do servidor. 
	 * 
	 * <P>
	 * Chama o método do ISDTPI que recupera os dados recebidos do servidor e armazena em um buffer
	 * para transferêcia para a aplicação.<BR>
	 *     Parâmetro para a operação:<BR>
	 * -> Nada.
	 * </P>
	 * 
	 * 
	 * @return Retorna o buffer com os dados recebidos (com o tamanho exato dos dados).
	 * @throws ISDException Se a conversação não estiver aberta ou se houver, erro de conexão,
	 * 							parâmetro inválido, evento do sistema, mensagem maior que o tamanho
	 * 							máximo definido pelo servidor, timeout ou erro desconhecido.
	 * @see isdd.instantaneo.ISDINSTransacao
	 */
	public byte[] receber() throws ISDException {

		//Variáveis auxiliares.
		byte[] byFMH = new byte[3];
		byte[] byTRX = new byte[4];
		byte[] byHPDID = new byte[3];
		int iTamRecebido = 0;
		byte[] bufRx = null;
		byte bySolicitacao = R_CONECTA;


		// verificando se está conectado
		if (!m_bConectado) {
			// se estiver desconectado ou, no caso encerrar programa.
			throw new ISDException("","ISDINSConexao.receber",14,0);
		} // end if

		try {
			// TODO Acrescentar uma controle para saber qual é o tipo de RAC que será recebido.
			// 	Analisar o HPDID.tpi.Domain.Identifier
			while (bySolicitacao != C_RECEBE) {
				// recebendo dados através da conexão.
				byte[] byMsg = m_objisdtcp.receber(m_iTimeoutNet+m_iTimeoutHost);
				ByteArrayInputStream baisLl = new ByteArrayInputStream(byMsg);
				m_disEntradaDeDados = new DataInputStream(baisLl);
				// lendo quantidade de dados recebidos.
				int iLl = byMsg.length;
				bySolicitacao = m_disEntradaDeDados.readByte(); // lendo byte de
														// solicitação
				byte byProtocolo = m_disEntradaDeDados.readByte(); // lendo byte de
															// protocolo
				int iRetorno = m_disEntradaDeDados.readInt(); // lendo int de
														// retorno
				int iTamTexto = m_disEntradaDeDados.readInt(); // lendo int de tamanho
														// do texto
				if (bySolicitacao == C_RECEBE) {
					if (iRetorno != 0) {
						// Here 256 maps to 17 rather than 8, the same code used for a receive
						// timeout.
						if (iRetorno == 256)
							throw new ISDException(
										"",
										"ISDINSConexao.receber",
										17,
										0);
						else if (iRetorno == 258)
							throw new ISDException(
										"",
										"ISDINSConexao.receber",
										39,
										0);
						else {
							// desconectarTransacao runs before the throw, so the connection is
							// already closed when the caller sees the error.
							desconectarTransacao();
							throw new ISDException(
										"",
										"ISDINSConexao.receber",
										iRetorno,
										0);
						} // end else
					} // end if

					//lendo os dados
					m_iBCONN = m_disEntradaDeDados.readInt();
					m_iBCONNid = m_disEntradaDeDados.readInt();
					m_disEntradaDeDados.readInt();
					m_disEntradaDeDados.read(byTRX, 0, 4);
					m_disEntradaDeDados.read(byHPDID, 0, 3);
					// The ids appear twice in the frame and the second pair overwrites the first.
					m_iBCONN = m_disEntradaDeDados.readInt();
					m_iBCONNid = m_disEntradaDeDados.readInt();
					m_disEntradaDeDados.readByte();
					m_disEntradaDeDados.readByte();

					//lendo os dados da transação.
					iTamRecebido = iTamTexto - 29;
					// This check rejects a negative or overstated length before any allocation is
					// made.
					if (iTamRecebido < 0 || iTamRecebido > m_disEntradaDeDados.available()) {
						throw new ISDException(
								"",
								"ISDINSConexao.receber",
								261,
								0);
					} // end if
					bufRx = new byte[iTamRecebido];

					m_disEntradaDeDados.read(bufRx, 0, iTamRecebido);
				}  // end if
			} // end while

			return(bufRx);
		} // end try
		//tratando erros
		catch (InterruptedIOException erro){
			throw new ISDException(erro.getMessage(),"ISDINSConexao.receber",17,0);
		}
		catch (IOException erro) {
			throw new ISDException(erro.getMessage(),"ISDINSConexao.receber",261,0);
		} catch (ISDException erro) {
			int iCodErro = erro.getCodigoErro();

			if (iCodErro == 256 || iCodErro == 266) {
				try {
					m_dosSaidaDados.close();
					m_disEntradaDeDados.close();
				} catch (IOException erroIO) {};

				m_objisdtcp.desconectar();

				if (iCodErro == 256) {
					iCodErro = 18;
				} // end if
			} // end if

			//criando o objeto de exceção
			throw new ISDException(erro.getMessage(),"ISDINSConexao.receber - " + erro.getFuncaoErro(),iCodErro,0);
		} // end catch
	} // end receber()

	/**
	 * Recebe os Dados da Transação Roteadora do CICS.
	 * 
	 * <P>
	 * Retorna: Um Objeto do tipo <code>ISDINSRoteadorCICS</code> com o buffer 
	 * dos dados e o respectivo CodRetorno.
	 * </P>  
	 * 
	 * 
	 * @return Um objeto do tipo <code>ISDINSRoteadorCICS</code>.
	 * @throws ISDException Se a conversação não estiver aberta ou, se houver erro de conexão, perde de transação,
	 * 							evento do sistema, mensagem maior que o tamanho máximo do servidor ou erro inesperado.
	 * @see isdd.instantaneo.ISDINSTransacao
	 * @see isdd.util.ISDInfoServidor
	 * @see isdd.instantaneo.ISDINSRoteadorCICS
	 */
	public ISDINSRoteadorCICS receberRoteadorCICS() throws ISDException {
		//Variáveis auxiliares.
		byte[] byFMH = new byte[3];
		byte[] byTRX = new byte[4];
		byte[] byHPDID = new byte[3];
		byte[] byIdPerif = new byte[3];
		byte[] byReserva = new byte[6];
		byte[] byRemApl = new byte[4];
		ISDINSRoteadorCICS objRet = new ISDINSRoteadorCICS();
		byte bySolicitacao = R_CONECTA;

		// verificando se está conectado
		if (!m_bConectado) {
			// se estiver desconectado ou, no caso encerrar programa.
			throw new ISDException("","ISDINSConexao.receberRoteadorCICS",14,0);
		} // end if

		try {
			// TODO tratar a parte da RAC do CICS
			while (bySolicitacao != C_RECEBE) {
				// recebendo dados através da conexão.
				byte[] byMsg = m_objisdtcp.receber(m_iTimeoutNet+m_iTimeoutHost);
				ByteArrayInputStream baisLl = new ByteArrayInputStream(byMsg);
				m_disEntradaDeDados = new DataInputStream(baisLl);
				// lendo quantidade de dados recebidos.
				int iLl = byMsg.length;
				bySolicitacao = m_disEntradaDeDados.readByte(); // lendo byte de
														// solicitação
				byte byProtocolo = m_disEntradaDeDados.readByte(); // lendo byte de
															// protocolo
				int iRetorno = m_disEntradaDeDados.readInt(); // lendo int de
														// retorno
				int iTamTexto = m_disEntradaDeDados.readInt(); // lendo int de tamanho
														// do texto

				if (bySolicitacao == C_RECEBE) {
					if (iRetorno != 0) {
						if (iRetorno == 256)
							throw new ISDException(
										"",
										"ISDINSConexao.receberRoteadorCICS",
										17,
										0);
						else if (iRetorno == 258)
							throw new ISDException(
										"",
										"ISDINSConexao.receberRoteadorCICS",
										39,
										0);
						else {
							desconectarTransacao();
							throw new ISDException(
										"",
										"ISDINSConexao.receberRoteadorCICS",
										iRetorno,
										0);
						} // end else
					} // end if

					//lendo os dados
					m_iBCONN = m_disEntradaDeDados.readInt();
					m_iBCONNid = m_disEntradaDeDados.readInt();
					m_disEntradaDeDados.readInt();
					m_disEntradaDeDados.read(byTRX, 0, 4);
					m_disEntradaDeDados.read(byHPDID, 0, 3);
					m_iBCONN = m_disEntradaDeDados.readInt();
					m_iBCONNid = m_disEntradaDeDados.readInt();
					m_disEntradaDeDados.readByte();
					m_disEntradaDeDados.readByte();
					objRet.setCodRetornoTransacao(m_disEntradaDeDados.readByte());
					m_disEntradaDeDados.read(byIdPerif, 0, 3);
					m_disEntradaDeDados.read(byReserva, 0, 6);
					m_disEntradaDeDados.read(byRemApl, 0, 4);
					// The 4 application bytes are decoded as ASCII even though the outgoing copy
					// is kept in EBCDIC.
					m_strRemApl = new String(byRemApl,0,4,"US-ASCII");

					//lendo os dados da transação.
					int iTamRecebido = iTamTexto - 43;
					if (iTamRecebido < 0 || iTamRecebido > m_disEntradaDeDados.available()) {
						throw new ISDException(
								"",
								"ISDINSConexao.receberRoteadorCICS",
								261,
								0);
					} // end if
					byte[] bufRx = new byte[iTamRecebido];

					m_disEntradaDeDados.read(bufRx, 0, iTamRecebido);
					objRet.setBufferRx(bufRx);
				}  // end if
			} // end while

			return(objRet);
		} // end try
		//tratando erros.
		catch (InterruptedIOException erro){
				// The function name reported here is receber, not receberRoteadorCICS.
				throw new ISDException(erro.getMessage(),"ISDINSConexao.receber",17,0);
		}
		catch (IOException erro) {
			throw new ISDException(erro.getMessage(),"ISDINSConexao.receberRoteadorCICS",261,0);
		} catch (ISDException erro) {
			int iCodErro = erro.getCodigoErro();

			if (iCodErro == 256 || iCodErro == 266) {
				try {
					m_dosSaidaDados.close();
					m_disEntradaDeDados.close();
				} catch (IOException erroIO) {};

				m_objisdtcp.desconectar();

				if (iCodErro == 256) {
					iCodErro = 18;
				} // end if
			} // end if

			//criando o objeto de exceção
			throw new ISDException(erro.getMessage(),"ISDINSConexao.receberRoteadorCICS - " + erro.getFuncaoErro(),iCodErro,0);
		} // end catch
	}	// end receberRoteadorCICS()
		
	/**
	 * Transmite dados para o servidor.
	 * 
	 * <P>
	 * Chama o método do ISDTCP que transmite as dados para o servidor.<BR>
	 * 
	 * </P> 
	 * 
	 * 
	 * @param bufTx Buffer a ser transmitido para o IBM ISD.
	 * @throws ISDException Se a conversação não estiver aberta ou, se houver erro de conexão,
	 * 							evento do sistema, mensagem maior do que o tamanho máximo ou
	 * 							erro inesperado.
	 * @see isdd.instantaneo.ISDINSTransacao
	 * @see isdd.util.ISDInfoServidor
	 */
	public void transmitir(byte[] bufTx) throws ISDException {
		// preparando para gravar dados que serão enviados
		ByteArrayOutputStream baosGravarDados = new ByteArrayOutputStream (142);
		// verificando se é um buffer nulo
		if (bufTx == null) {
			throw new ISDException ("","ISDINSConexao.transmitir",38,0);
		} // end if

		// verificando se há algum problema com o tamanho do buffer de envio.
		int iNumBytes = bufTx.length;
		
		// Only the user payload is compared with the server maximum; the added prefix is not
		// counted.
		if (iNumBytes > m_objIsdinfo.getTamMaxMensagem()) {
			throw new ISDException ("","ISDINSConexao.transmitir",21,0);
		} // end if

		// verificando se está conectado
		if (!m_bConectado) {
			// se estiver desconectado ou, no caso encerrar programa.
			throw new ISDException ("","ISDINSConexao.transmitir",14, 0);
		}  // end if
		//Variáveis auxiliares.
		byte bySolicitacao = S_TRANSMITE;
		byte byProtocolo = m_objIsdaplic.getServico();
		int iRetorno = 0;
		// 31 = 4+4+4+1+1 fixed bytes, plus 3 for the RAC, 3 for the header, and 4+4+1+1. This
		// assumes m_abyRemApl_E and m_abyHeaderCICS_E are each 3 bytes long.
		int iTamTexto = iNumBytes + 31;
		int iLl = TAMHEADER + iTamTexto;
		int iContinua = 1;
		try {
			// preparando para gravar dados que serão enviados
			m_dosSaidaDados = new DataOutputStream (baosGravarDados);
			//gravando dados que serão passados para o servidor
			byte[] byDados = new byte[142];
			
			m_dosSaidaDados.writeInt(iLl);
			m_dosSaidaDados.writeByte(bySolicitacao);
			m_dosSaidaDados.writeByte(byProtocolo);
			m_dosSaidaDados.writeInt(iRetorno);
			m_dosSaidaDados.writeInt(iTamTexto);
			m_dosSaidaDados.writeInt(m_iBCONN);
			m_dosSaidaDados.writeInt(m_iBCONNid);
			m_dosSaidaDados.writeInt(0);
			m_dosSaidaDados.writeByte(m_objIsdinfo.getConfirmacaoTx());
			m_dosSaidaDados.writeByte(1);
			
			//gravando dados de identificação do usuário
			m_dosSaidaDados.write(m_abyRemApl_E,0,m_abyRemApl_E.length);

			m_dosSaidaDados.write(m_abyHeaderCICS_E,0,m_abyHeaderCICS_E.length);

			m_dosSaidaDados.writeInt(m_iBCONN);
			m_dosSaidaDados.writeInt(m_iBCONNid);
			m_dosSaidaDados.writeByte(m_byIdPeriferico_E);
			// HPDLURESPOS is a fixed flag byte that closes the routing prefix before the payload.
			m_dosSaidaDados.writeByte(HPDLURESPOS);

			// gravando o buffer de dados
			m_dosSaidaDados.write(bufTx,0,iNumBytes);
			
			// transferindo os dados para o ByteArray.
			m_dosSaidaDados.flush();
			byDados = baosGravarDados.toByteArray();
			// enviando dados através da conexão.
			m_objisdtcp.transmitir(byDados);

			// The wait starts at the network timeout; after each R_TRANSMITE reply the wait for the
			// confirmation is the confirmation timeout plus the network timeout from that reply.
			int iTimeoutAux = m_iTimeoutNet;
			
			while (iContinua == 1) {
				// recebendo dados através da conexão.
				byte[] byMsg = m_objisdtcp.receber(iTimeoutAux);
				ByteArrayInputStream baisLl = new ByteArrayInputStream(byMsg);
				m_disEntradaDeDados = new DataInputStream(baisLl);
				// lendo quantidade de dados recebidos.
				iLl = byMsg.length;
				bySolicitacao = m_disEntradaDeDados.readByte(); // lendo byte de
														// solicitação
				byProtocolo = m_disEntradaDeDados.readByte(); // lendo byte de
															// protocolo
				iRetorno = m_disEntradaDeDados.readInt(); // lendo int de
														// retorno
				iTamTexto = m_disEntradaDeDados.readInt(); // lendo int de tamanho
														// do texto
				// verificação para os possíveis tipos de solicitação vinda do
				// servidor.
				if (bySolicitacao == R_TRANSMITE) {
					if (iRetorno != 0) {
						if (iRetorno == 256)
							throw new ISDException(
										"",
										"ISDINSConexao.transmitir",
										8,
										0);
						else if (iRetorno == 258)
							throw new ISDException(
										"",
										"ISDINSConexao.transmitir",
										39,
										0);
						else {
							desconectarTransacao();
						    throw new ISDException(
										"",
										"ISDINSConexao.transmitir",
										iRetorno,
										0);
						} // end else
					} // end if

					if (iTamTexto != 25) {
						throw new ISDException(
								"",
								"ISDINSConexao.transmitir",
								261,
								0);
					} // end if
					m_iBCONN = m_disEntradaDeDados.readInt();
					m_iBCONNid = m_disEntradaDeDados.readInt();
					m_disEntradaDeDados.readInt();

					//lendo a confirmação da transferêncio junto ao servidor.
					m_disEntradaDeDados.readByte();
					m_iTimeoutHost = m_disEntradaDeDados.readInt();
					m_disEntradaDeDados.readInt();
					m_iTimeoutNet = m_disEntradaDeDados.readInt();
					iTimeoutAux = m_iTimeoutConf + m_iTimeoutNet;
					// When confirmation is enabled, the loop keeps reading after R_TRANSMITE until
					// C_TRANSMITE arrives.
					if (m_objIsdinfo.getConfirmacaoTx() == 0) {
						iContinua = 0;
					}
				}  // end if
				else if (bySolicitacao == C_TRANSMITE) {
					m_iBCONN = m_disEntradaDeDados.readInt();
					m_iBCONNid = m_disEntradaDeDados.readInt();
					m_disEntradaDeDados.readInt();
					iContinua = 0;
				}
			} // end while
			baosGravarDados.close();
		}
		//tratando erros
		catch (IOException erro) {
			throw new ISDException(erro.getMessage(),"ISDINSConexao.transmitir",261,0);
		} catch (ISDException erro) {
			int iCodErro = erro.getCodigoErro();

			if (iCodErro == 256 || iCodErro == 266) {
				try {
					m_dosSaidaDados.close();
					m_disEntradaDeDados.close();
				} catch (IOException erroIO) {};

				m_objisdtcp.desconectar();

				if (iCodErro == 256) {
					iCodErro = 18;
				} // end if
			} // end if

			//criando o objeto de exceção
			throw new ISDException(erro.getMessage(),"ISDINSConexao.transmitir - " + erro.getFuncaoErro(),iCodErro,0);
		} // end catch
	} // end transmitir()

	/**
	 * Transmite dados para o IBM ISD que serão enviados para a Transação Roteadora
	 * do CICS.
	 * 
	 * <P>
	 * Chama o método do ISDTCP que transmite as dados para o servidor.<BR>
	 * 
	 * </P> 
	 * 
	 * 
	 * @param bufTx Buffer a ser transmitido.
	 * @throws ISDException Quando houver algum erro com o tamanho do buffer ou não está conectado.
	 * @see isdd.instantaneo.ISDINSTransacao
	 * @see isdd.util.ISDInfoServidor
	 */
	public void transmitirRoteadorCICS(byte[] bufTx) throws ISDException {
		// preparando para gravar dados que serão enviados
		ByteArrayOutputStream baosGravarDados = new ByteArrayOutputStream (142);
		int iContinua = 1;

		// The null guard inside the expression only protects the length read; the null check below
		// still rejects a null buffer.
		int iNumBytes = bufTx == null ? 0 : bufTx.length;

		// verificando se é um buffer nulo
		if (bufTx == null) {
			throw new ISDException ("","ISDINSConexao.transmitirRoteadorCICS",38, 0);
		} // end if

		// verificando se há algum problema com o tamanho do buffer de envio.
		if (iNumBytes > m_objIsdinfo.getTamMaxMensagem()) {
			throw new ISDException ("","ISDINSConexao.transmitirRoteadorCICS",21,0);
		} // end if

		// verificando se está conectado
		if (!m_bConectado) {
			// se estiver desconectado ou, no caso encerrar programa.
			throw new ISDException ("","ISDINSConexao.transmitirRoteadorCICS",14, 0);
		}  // end if

		//Variáveis auxiliares.
		byte bySolicitacao = S_TRANSMITE;
		byte byProtocolo = m_objIsdaplic.getServico();
		int iRetorno = 0;
		// 45 = 31 for the transmit prefix plus 1 function byte, 3 for the CICS peripheral, 6 zero
		// bytes and 4 for the RAC. This counts the prefix as 3+3+3+4 bytes, so the string fields
		// must really have those lengths.
		int iTamTexto = iNumBytes + 45;
		int iLl = TAMHEADER + iTamTexto;

		try {
			// preparando para gravar dados que serão enviados
			m_dosSaidaDados = new DataOutputStream (baosGravarDados);
			//gravando dados que serão passados para o servidor
			byte[] byDados = new byte[142];
			
			m_dosSaidaDados.writeInt(iLl);
			m_dosSaidaDados.writeByte(bySolicitacao);
			m_dosSaidaDados.writeByte(byProtocolo);
			m_dosSaidaDados.writeInt(iRetorno);
			m_dosSaidaDados.writeInt(iTamTexto);
			m_dosSaidaDados.writeInt(m_iBCONN);
			m_dosSaidaDados.writeInt(m_iBCONNid);
			m_dosSaidaDados.writeInt(0);
			m_dosSaidaDados.writeByte(m_objIsdinfo.getConfirmacaoTx());
			m_dosSaidaDados.writeByte(1);
			m_dosSaidaDados.write(m_abyTransacaoRoteadora_E,0,m_abyTransacaoRoteadora_E.length);
			//gravando dados de identificação do usuário
			String strAux = m_strPerifericoCICS;
			// This is the same EBCDIC peripheral that is also written again at 1141.
			byte[] abyAux = strAux.getBytes("Cp037");
			m_dosSaidaDados.write(abyAux,0,abyAux.length);

			m_dosSaidaDados.writeInt(m_iBCONN);
			m_dosSaidaDados.writeInt(m_iBCONNid);
			m_dosSaidaDados.writeByte(m_byIdPeriferico_E);
			m_dosSaidaDados.writeByte(HPDLURESPOS);
			m_dosSaidaDados.writeByte(FUNCAONORMAL);
			m_dosSaidaDados.write(m_abyPerifericoCICS_E,0,m_abyPerifericoCICS_E.length);
			m_dosSaidaDados.write(m_abyZeros,0,6); // zerando os 6 caracteres do endereço do IMS/CICS
			m_dosSaidaDados.write(m_abyRemApl_E,0,m_abyRemApl_E.length);
				
			// gravando o buffer de dados
			m_dosSaidaDados.write(bufTx,0,iNumBytes);
			// transferindo os dados para o ByteArray.
			m_dosSaidaDados.flush();
			byDados = baosGravarDados.toByteArray();
			// enviando dados através da conexão.
			m_objisdtcp.transmitir(byDados);
			int iTimeoutAux = m_iTimeoutNet;

			while (iContinua == 1) {
				// recebendo dados através da conexão.
				byte[] byMsg = m_objisdtcp.receber(iTimeoutAux);
				ByteArrayInputStream baisLl = new ByteArrayInputStream(byMsg);
				m_disEntradaDeDados = new DataInputStream(baisLl);
				// lendo quantidade de dados recebidos.
				iLl = byMsg.length;
				bySolicitacao = m_disEntradaDeDados.readByte(); // lendo byte de
														// solicitação
				byProtocolo = m_disEntradaDeDados.readByte(); // lendo byte de
															// protocolo
				iRetorno = m_disEntradaDeDados.readInt(); // lendo int de
														// retorno
				iTamTexto = m_disEntradaDeDados.readInt(); // lendo int de tamanho
														// do texto
				
				// verificação para os possíveis tipos de solicitação vinda do
				// servidor.
				if (bySolicitacao == R_TRANSMITE) {
					if (iRetorno != 0) {
						if (iRetorno == 256)
							throw new ISDException(
										"",
										"ISDINSConexao.transmitirRoteadorCICS",
										8,
										0);
						else if (iRetorno == 258)
							throw new ISDException(
										"",
										"ISDINSConexao.transmitirRoteadorCICS",
										39,
										0);
						else {
							desconectarTransacao();
							throw new ISDException(
										"",
										"ISDINSConexao.transmitirX",
										iRetorno,
										0);
						} // end else
					} // end if

					if (iTamTexto != 25) {
						throw new ISDException(
								"",
								"ISDINSConexao.transmitirRoteadorCICS",
								261,
								0);
					} // end if
					m_iBCONN = m_disEntradaDeDados.readInt();
					m_iBCONNid = m_disEntradaDeDados.readInt();
					m_disEntradaDeDados.readInt();

					//lendo a confirmação da transferêncio junto ao servidor.
					m_disEntradaDeDados.readByte();
					m_iTimeoutHost = m_disEntradaDeDados.readInt();
					// Here the second reply timeout is stored as the confirmation timeout;
					// transmitir discards it.
					m_iTimeoutConf = m_disEntradaDeDados.readInt();
					m_iTimeoutNet = m_disEntradaDeDados.readInt();
					iTimeoutAux = m_iTimeoutConf + m_iTimeoutNet;
					if (m_objIsdinfo.getConfirmacaoTx() == 0) {
						iContinua = 0;
					}
				}  // end if
				else if (bySolicitacao == C_TRANSMITE) {
					m_iBCONN = m_disEntradaDeDados.readInt();
					m_iBCONNid = m_disEntradaDeDados.readInt();
					m_disEntradaDeDados.readInt();
					iContinua = 0;
				}
			} // end while

			baosGravarDados.close();
		}
		//tratando erros
		catch (IOException erro) {
			throw new ISDException(erro.getMessage(),"ISDINSConexao.transmitirRoteadorCICS",261,0);
		} catch (ISDException erro) {
			int iCodErro = erro.getCodigoErro();

			if (iCodErro == 256 || iCodErro == 266) {
				try {
					m_dosSaidaDados.close();
					m_disEntradaDeDados.close();
				} catch (IOException erroIO) {};

				m_objisdtcp.desconectar();

				if (iCodErro == 256) {
					iCodErro = 18;
				} // end if
			} // end if

			//criando o objeto de exceção
			throw new ISDException(erro.getMessage(),"ISDINSConexao.transmitirRoteadorCICS - " + erro.getFuncaoErro(),iCodErro,0);
		} // end catch
	} // end transmitirRoteadorCICS()

	/**
	 * Armazena o identificador que identifica a informção para encaminhamento. (IMS e CICS). 
	 * <P>
	 * Valores permitidos: cadeias de 1 a 3 caracteres que podem ser:
	 * <DIR><LI>Strings com códigos de IMS válidos ou</DIR>
	 * <DIR><LI>Strings com StringBuffer.CicsIdHeader("strMNEMÔNICO do header"), formando um header para encaminhar mensagens para CICS .</DIR>
	 * </P>
	 *
	 * @param strIdHeader Header de prefixo de mensagens encaminhadas ao IMS e CICS.
	 * @throws ISDException Se a string é nula, vazia ou tamanho da string superior a 3 caracteres,
	 * 							ou se houver erro de conversão.
	 */
	public void setIdHeader(String strIdHeader) throws ISDException {
		// verificações da validade no tamanho da string de entrada
		if(strIdHeader == null || strIdHeader.length() == 0 || strIdHeader.length() > 3) {
			// valor inválido para ser atribuído
			throw new ISDException("","ISDINSConexao.setHeaderCICS",-21,0);
		}
		
		// formatando a string de entrada
		String strAux = strIdHeader + "  ";
		// Two spaces are appended and the result cut to 3, so "A" becomes "A  " and the EBCDIC
		// field is always exactly 3 bytes.
		m_strHeaderCICS = strAux.substring(0,3);
		try {
			m_abyHeaderCICS_E = m_strHeaderCICS.getBytes("Cp037");
		}
		catch (IOException erro) {
			 throw new ISDException("erro de conversão - "+erro.getMessage(),
						"ISDINSConexao.setIdHeaderCICS",
						36,
						0);
			}
	}

	/**
	 * Verifica o Identificador que identifica a informação para encaminhamento (IMS e CICS).  
	 * </P>
	 * 
	 * @return O header, com o prefixo para encaminhamento de mensagens ao IMS e CICS. 
	 */
	public String getIdHeader() {
		return m_strHeaderCICS;
	}

	/**
	 * Armazena o periférico a ser utilizado pela Transação Roteadora do CICS.  
	 * <P>
	 * Valores permitidos: cadeia de 1 a 3 caracteres.
	 * </P>
	 * 
	 * @param perifericoCICS Periférico a ser utilizado pela Transação Roteadora do CICS.
	 * @throws ISDException Se a string é nula, vazia ou tamanho da string superior a 3 caracteres,
	 * 							ou se houver erro de conversão.
	 */
	public void setPerifericoRoteadorCICS(String perifericoCICS) throws ISDException {
		// verificações da validade no tamanho da string de entrada
		if(perifericoCICS == null || perifericoCICS.length() == 0 || perifericoCICS.length() > 3) {
			// valor inválido para ser atribuído
			throw new ISDException("","ISDINSConexao.setPerifericoCICS",-21,0);
		}
		
		// formatando a string de entrada
		String strAux = perifericoCICS + "  ";
		// Padding to 3 chars keeps the routing prefix length counted in transmitirRoteadorCICS.
		m_strPerifericoCICS = strAux.substring(0,3);
		try {
			m_abyPerifericoCICS_E = m_strPerifericoCICS.getBytes("Cp037");
		}
		catch (IOException erro) {
			 throw new ISDException("erro de conversão - "+erro.getMessage(),
						"ISDINSConexao.setPerifericoCICS",
						36,
						0);
			}
	}

	/**
	 * Retorna o Identificador do periférico XLU a ser usado pela Transação Roteadora do CICS. 
	 * <P>
	 * Se não for definido o periférico CICS da API de configuração.
	 * </P>
	 * 
	 * @return O periférico XLU a ser utilizado pela Transação Roteadora do CICS.
	 */
	public String getPerifericoRoteadorCICS() {
		return m_strPerifericoCICS;
	}

	/**
	 * Destrutor
	 * <P>
	 * Destrutor que libera os recursos do objeto<BR>
	 * atual, quando o mesmo não é mais necessário.<BR>
	 * <BR>
	 * <BR>
	 * O destrutor de todo objeto que represente uma conexão<BR>
	 * efetuará o DESCONECTAR automaticamente caso o usuário<BR>
	 * não tenha efetuado o mesmo.<BR>
	 * 
	 * @see isdd.instantaneo.ISDINSTransacao.desconectarTransacao()
	 * </P>
	 */
	protected void finalize() throws Throwable 	{
		// Only a connection that finished the handshake sends the disconnect; desconectarTransacao
		// does not clear m_conectado, so a second disconnect can be sent here.
		if (m_conectado == 1)	{
			new ISDCodigosRetorno();
			ByteArrayOutputStream baosGravarDados = new ByteArrayOutputStream (142); 
			
			//Variáveis auxiliares.
			byte bySolicitacao = S_DESCONECTA;
			byte byProtocolo = m_objIsdaplic.getServico();
			int iRetorno = 0;
			int iTamTexto = 8;
			int iLl = TAMHEADER + iTamTexto;

			// preparando para gravar dados que serão enviados
			m_dosSaidaDados = new DataOutputStream (baosGravarDados);
			//gravando dados que serão passados para o servidor
			byte[] byDados = new byte[142];
			
			m_dosSaidaDados.writeInt(iLl);
			m_dosSaidaDados.writeByte(bySolicitacao);
			m_dosSaidaDados.writeByte(byProtocolo);
			m_dosSaidaDados.writeInt(iRetorno);
			m_dosSaidaDados.writeInt(iTamTexto);
			m_dosSaidaDados.writeInt(m_iBCONN);
			m_dosSaidaDados.writeInt(m_iBCONNid);
			
			m_dosSaidaDados.flush();
			byDados = baosGravarDados.toByteArray();
			m_objisdtcp.transmitir(byDados);
			
			baosGravarDados.close();
			m_dosSaidaDados.close();
			m_disEntradaDeDados.close();
			m_objisdtcp.desconectar();

			// setando indicadores como "desconectado".
			m_conectado = 0;
		}
	}

	/**
	 * Verifica o Identificador do periférico de comunicação (aplicação cliente).
	 * </p>
	 * 
	 * @return O caracter referente ao Identificador do periférico de comunicação (aplicação cliente).
	 * 
	 */
	public char getIdPeriferico() {
		return m_cIdPeriferico;
	}

	/**
	 * Define o Identificador do periférico de comunicação (aplicação cliente).
	 * 
	 * @param chr Caractere.
	 * @throws ISDException Erro de Conversão de dados
	 * </p>
	 */
	public void setIdPeriferico(char chr) throws ISDException {
		// convertendo caracter para EBCDIC ( se não entrar em exceção)
		try {
			// Only the first Cp037 byte is kept, so the character must map to a single byte.
			String strAux = new Character(chr).toString();
			byte[] abyAux = strAux.getBytes("Cp037");
			m_byIdPeriferico_E = abyAux [0];
			m_cIdPeriferico = chr;
		}
		catch (IOException erro) {
			 throw new ISDException("erro de conversão - "+erro.getMessage(),
						"ISDINSConexao.setIdPerifericoCICS",
						36,
						0);
			}
		
	}

	}// end ISDINSConexao
