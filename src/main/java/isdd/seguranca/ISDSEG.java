package isdd.seguranca;

import isdd.interno.ISDApi;
import isdd.util.ISDCodigosRetorno;
import isdd.util.ISDException;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class ISDSEG {
		static final byte RQ_VALIDA_FUNC = 1;     // VALIDA FUNCIONÁRIO
	    static final byte RQ_DATA_HORA  = 2;     // DATA/HORA DO SERVIDOR
	    static final byte RQ_VALIDA_FUNC_EX= 3;     // VALIDA FUNCIONÁRIO
	    static final byte RQ_DATA_HORA_EX  = 4;     // DATA/HORA DO SERVIDOR
	    static final byte RQ_DATA_HORA_SERV  = 5;     // DATA/HORA DO SERVIDOR

	// Códigos de retorno do protocolo TCP/IP
	    static final byte TCP_OK = 0;
	    static final byte TCP_TIMEOUT_ACK = 1;        // Timeout aguardando ACK (confirmação de conexão)
	    static final byte TCP_TIMEOUT_RESP = 2;       // Timeout aguardando resposta
	    static final byte TCP_NACK = 3;               // Ocupado
	    static final byte TCP_SEM_RECURSOS = 4;
	    static final byte TCP_ERRO = 5;               // Último erro de IO ocorrido
	    static final byte TCP_MSG_OVERFLOW = 6;       // Na montagem do buffer, o tamanho lido é diferente
	                                                  // do tamanho especificado

	    final static int TAMANHO_DA_MENSAGEM_REQFUNC = 19;
	    final static int TAMANHO_DA_MENSAGEM_REQDATA = 2;

	    private String strIP;
	    private String strISDSVREQ;
	    private int iPortaSQL;
	    private int iPortaDIV;
	    private int iTimeoutACK;
	    private int iTimeoutRESP;
	    private short shREQ_SEL_CodReq;

	    public ISDSEG() throws ISDException {
	        ISDApi objIsdapi = new ISDApi();
	        objIsdapi.leArqConfiguracao();

	        strIP = objIsdapi.getIPisdsvreq();
	        iPortaSQL = objIsdapi.getPortSQL();
	        iPortaDIV = objIsdapi.getPortDIV();
	        iTimeoutACK = objIsdapi.getTimeoutACK();
	        iTimeoutRESP = objIsdapi.getTimeoutRESP();
	    }

	    public int validarUsuario(int iContaCorrente, String strSenha, int[] iNivel) throws ISDException {
	        ISDGerarSenha objGeraSenha = new ISDGerarSenha();
	        int iTam=0;
	        String strConta = "";

	        // Variáveis para geração da senha
	        char[] cConta = { 0X30, 0X30, 0X30, 0X30, 0X30, 0X30, 0X30 }; // contem caracteres
	                                                                  // '0'
	        char[] cSenha = { 0X30, 0X30, 0X30, 0X30, 0X30, 0X30 }; // contem caracteres
	                                                            // '0'
	        byte[] byServico = new byte[8];   // Nome do servico
	        byte[] byConta = new byte[7];
	        byte[] bySenha = new byte[6];
	        byte[] bySenhaCript = new byte[13];
	        byte[] byNivel = new byte[1];
	        String strServico = "ISDSEG";

	    // Objetos para enviar a mensagem ao servidor
	        ByteArrayOutputStream baosGravarDados = new ByteArrayOutputStream(31);

	        // Testa se a senha foi enviada
	        if ((strSenha == null) || (strSenha.length() == 0))
	            throw new ISDException("",
	                    "ISDSEG.ISDSEG", 38,0);

	        // Montagem do método de requisição
	        shREQ_SEL_CodReq = RQ_VALIDA_FUNC_EX;

	    // Monta o nome do serviço
	        byServico = strServico.getBytes();

	    // Cria uma senha com a senha fornecida pelo requisitante
	        Socket sComunicacao = null;
	        try {
	            // Completa a conta com zeros a esquerda
	            strConta = String.valueOf(iContaCorrente);

	            // Pads the account to 7 digits with leading '0's, e.g. 1234 becomes "0001234". An
	            // account with more than 7 digits makes iTam negative; the String constructor's
	            // index exception is reported as code -21.
	            iTam = 7 - strConta.length();
	            String strContaAux = new String(cConta, 0, iTam);
	            strConta = strContaAux + strConta;

	            // Cria um cópia para enviar para o servidor
	            byConta = strConta.getBytes(); // transforma em bytes

	            // Completa a senha com zeros a esquerda
	            iTam = 6 - strSenha.length();
	            // Pads the password to 6 characters on the left, e.g. "42" becomes "000042". A
	            // password longer than 6 makes iTam negative and gives code -21, as with the
	            // account.
	            String strSenhaAux = new String(cSenha, 0, iTam);
	            strSenha = strSenhaAux + strSenha;

	            // Cria um cópia para enviar para o servidor
	            bySenha = strSenha.getBytes(); // transforma em bytes

	            // bySenhaCript is sized 13 here and sent whole in phase 3, so the request body
	            // length depends on gerarSenha filling exactly those 13 bytes.
	            objGeraSenha.gerarSenha(byConta, bySenha, bySenhaCript);

	            // Cria um Socket para comunicação TCP/IP
	            sComunicacao = new Socket(strIP, iPortaSQL);
	            sComunicacao.setTcpNoDelay(true); // desabilita o algoritmo de
	            // Nagle (Nagle's algoritm)

	            // Obtem os streams de entrada e saida de dados
	            InputStream isEntrada = sComunicacao.getInputStream();
	            DataInputStream disEntradaDeDados = new DataInputStream(isEntrada);


	            //
	            // Implementação da especificação do protocolo
	            //

	            //************************************************************************
	            //  Protocolo de comunicacao padronizado para conexao com o servidor ISD
	            //5 fases do protocolo:
	            //  1) aguarda-se a partir do comeco da conexao TCP que seja enviado pelo servidor um
	            //      ACK dentro de um tempo limite (timeoutACK)
	            //  2) envia-se para o servidor uma mensagem identificando o serviço e o número
	            //       de bytes da mensagem a ser enviada
	            //       Ex.: {tamanho de bytes=4bytes}{Nome do Serviço=NOMEDOSERVICO}
	            //  3) envio de mensagem específica de cada um dos serviços
	            //  4) aguardo do código de processamento
	            //  5) recebimento da resposta específica do serviço
	            //*************************************************************************

	            //
	            // 1) aguarda-se a partir do comeco da conexao TCP que seja enviado pelo servidor um
	            //      ACK dentro de um tempo limite (timeoutACK)
	            //
	            // * timeout tcp
	            sComunicacao.setSoTimeout(iTimeoutACK);      // watch dog aguardando pelo ack
	            //
	            // * verifica se timeout TCP
	            int iRespTamanhoAck = disEntradaDeDados.readInt();

	            // The ACK frame is a 4-byte length followed by a 2-byte short, so the length must
	            // equal 2, the value of TAMANHO_DA_MENSAGEM_REQDATA.
	            if (iRespTamanhoAck != TAMANHO_DA_MENSAGEM_REQDATA)
	                throw new ISDException("",
	                    "ISDSEG.validarUsuario", 261,0);
	            // Recebe o ACK
	            short shAck = disEntradaDeDados.readShort();
	            // verifica a resposta do "servidor" ISD_server
	            if (shAck != 1)
	                throw new ISDException("",
	                    "ISDSEG.validarUsuario",35,0);

	            //
	            // 2) envia-se para o servidor uma mensagem identificando o serviço e o número
	            //       de bytes da mensagem a ser enviada
	            //       Ex.: {tamanho de bytes=4bytes}{Nome do Serviço=NOMEDOSERVICO}

	            // Obtem os streams de saída de dados
	            OutputStream osSaida = sComunicacao.getOutputStream();
	            // Writes go to an in-memory buffer first so the whole request leaves in a single
	            // socket write, together with setTcpNoDelay.
	            DataOutputStream dosSaidaDeDados = new DataOutputStream(
	                    baosGravarDados);
	            // This array is replaced by toByteArray below; its size of 31 is not what decides
	            // the bytes sent.
	            byte[] byDados = new byte[31]; // Cria um byte a ser atualizado
	            // com os dados a serem enviados

	            // Envia o tamanho da mensagem
	            dosSaidaDeDados.writeInt(TAMANHO_DA_MENSAGEM_REQFUNC);
	            // Envia o nome do servico
	            dosSaidaDeDados.write(byServico, 0, byServico.length);

	            //
	            // 3) envio de mensagem específica de cada um dos serviços
	            //
	            // Envia a identificação do nível de acesso e da função
	            dosSaidaDeDados.writeByte(0);

	            // Envia a Reserva
	            dosSaidaDeDados.writeByte(0);

	            // Envia o código de requisição
	            dosSaidaDeDados.writeShort(shREQ_SEL_CodReq);

	            // Envia o número de identificação do funcionário
	            dosSaidaDeDados.writeInt(iContaCorrente);

	            // Envia a senha criptografada
	            dosSaidaDeDados.write(bySenhaCript, 0, bySenhaCript.length);

	            // Envia toda a mensagem
	            dosSaidaDeDados.flush();
	            // Request size: 4-byte length + 6-byte service name ("ISDSEG" as returned by
	            // getBytes) + 1 + 1 + 2 + 4-byte account + 13-byte password = 31 bytes; the length
	            // field sends 19.
	            byDados = baosGravarDados.toByteArray(); // gera um array de bytes

	            // com os dados
	            osSaida.write(byDados, 0, byDados.length);

	            //
	            // 4) aguardo do código de processamento
	            //
	            // Set time out para resposta
	            sComunicacao.setSoTimeout(iTimeoutRESP);

	            // 4.1) recebe o tamanho da mensagem
	            int iRespTamanhoProc = disEntradaDeDados.readInt();
	            // A length of 5 covers the 4-byte return code plus the 1-byte level read below.
	            if (iRespTamanhoProc != 5)
	                throw new ISDException("",
	                    "ISDSEG.validarUsuario", 261,0);

	            // 4.2) recebe o código da resposta
	            int iCodRetProc = disEntradaDeDados.readInt();
	            // verifica o resultado da requisição
	            switch (iCodRetProc) {
		            // Only code 0 continues to read the level; 291 and 23 pass through as their
		            // own error codes, and any other code maps to 36.
		            case 0:
	            		break;
		            case 291:
	                	throw new ISDException("",
	                			"ISDSEG.validarUsuario", 291,0);
		            case 23:
	                	throw new ISDException("",
	                			"ISDSEG.validarUsuario", 23,0);
		            default:
	                	throw new ISDException("",
	                			"ISDSEG.validarUsuario", 36 ,0);
	            }

	            // Recebe os dados
	            byNivel[0] = disEntradaDeDados.readByte();
	            // The level is returned both through iNivel[0] and as the return value; the caller
	            // must pass an array of at least one element.
	            iNivel[0] = byNivel[0];

	            //
	            // 6) Fecha a conexão
	            //
	            // * destroi objetos que foram criados
	            baosGravarDados.close();
	            // On an exception thrown above, the finally below closes the socket.
	            dosSaidaDeDados.close();
	            osSaida.close();
	            disEntradaDeDados.close();
	            isEntrada.close();
	            sComunicacao.close();
	        } catch (IOException erro) {
	            // Every IO failure, including a read timeout from setSoTimeout or a server closing
	            // early, is reported as code 261.
	            throw new ISDException(erro.getMessage(),
	                    "ISDSEG.validarUsuario", 261,0);
	        } catch (NumberFormatException | IndexOutOfBoundsException e) {
	            throw new ISDException(e.getMessage(),
	                    "ISDSEG.validarUsuario", -21,0);
	        } finally {
	            try { if (sComunicacao != null) sComunicacao.close(); } catch (IOException erro) {}
	        }

	        return iNivel[0];
	    }

	    public ISDDataHora obterDataHoraServidor() throws ISDException{
	    	new ISDCodigosRetorno();
	        byte[] byServico = new byte[8]; // nome do serviço
	        byte[] byIdentRedeISD = new byte[2];
	        byte[] byDifHoraLocal = new byte[4];
	        String strServico = "ISDSEG";
	        ISDDataHora objdatahora = new ISDDataHora();

	        // Objetos para enviar a mensagem ao servidor
	        ByteArrayOutputStream baosGravarDados = new ByteArrayOutputStream(14);


	        // Uses the port from getPortDIV rather than the one validarUsuario uses.
	        shREQ_SEL_CodReq = RQ_DATA_HORA_EX;

	    // Monta o nome do serviço

	        byServico = strServico.getBytes();

	        Socket sComunicacao = null;
	        try {
	            // Cria um Socket para comunicação TCP/IP
	        	sComunicacao = new Socket(strIP, iPortaDIV);
	            sComunicacao.setTcpNoDelay(true); // desabilita o algoritmo de
	            // Nagle (Nagle's algoritm)

	            // Obtem os streams de entrada e saida de dados
	            InputStream isEntrada = sComunicacao.getInputStream();
	            DataInputStream disEntradaDeDados = new DataInputStream(isEntrada);

	            //
	            // Implementação da especificação do protocolo
	            //

	            //************************************************************************
	            //  Protocolo de comunicacao padronizado para conexao com o servidor ISD
	            //5 fases do protocolo:
	            //  1) aguarda-se a partir do comeco da conexao TCP que seja enviado pelo servidor um
	            //      ACK dentro de um tempo limite (timeoutACK)
	            //  2) envia-se para o servidor uma mensagem identificando o serviço e o número
	            //       de bytes da mensagem a ser enviada
	            //       Ex.: {tamanho de bytes=4bytes}{Nome do Serviço=NOMEDOSERVICO}
	            //  3) envio de mensagem específica de cada um dos serviços
	            //  4) aguardo do código de processamento
	            //  5) recebimento da resposta específica do serviço
	            //*************************************************************************

	            //
	            // 1) aguarda-se a partir do comeco da conexao TCP que seja enviado pelo servidor um
	            //      ACK dentro de um tempo limite (timeoutACK)
	            //
	            // * timeout tcp
	            sComunicacao.setSoTimeout(iTimeoutACK);      // watch dog aguardando pelo ack
	            //
	            // * verifica se timeout TCP
	            int iRespTamanhoAck = disEntradaDeDados.readInt();

	            // Same ACK frame check as in validarUsuario: a 4-byte length of 2 followed by a
	            // short equal to 1.
	            if (iRespTamanhoAck != TAMANHO_DA_MENSAGEM_REQDATA)
	                throw new ISDException("",
	                    "ISDSEG.obterDataHoraServidor", 261,0);
	            // Recebe o ACK
	            short shAck = disEntradaDeDados.readShort();
	            // verifica a resposta do "servidor" ISD_server
	            if (shAck != 1)
	                throw new ISDException("",
	                    "ISDSEG.obterDataHoraServidor",35,0);

	            //
	            // 2) envia-se para o servidor uma mensagem identificando o serviço e o número
	            //       de bytes da mensagem a ser enviada
	            //       Ex.: {tamanho de bytes=4bytes}{Nome do Serviço=NOMEDOSERVICO}

	            // Obtem os streams de saída de dados
	            OutputStream osSaida = sComunicacao.getOutputStream();
	            DataOutputStream dosSaidaDeDados = new DataOutputStream(
	                    baosGravarDados);
	            byte[] byDados = new byte[14]; // Cria um byte a ser atualizado
	            // com os dados a serem enviados

	            // Envia o tamanho da mensagem
	            dosSaidaDeDados.writeInt(TAMANHO_DA_MENSAGEM_REQDATA);
	            // Envia o nome do servico
	            dosSaidaDeDados.write(byServico, 0, byServico.length);
	            //
	            // 3) envio de mensagem específica de cada um dos serviços
	            //
	            // Envia a identificação do nível de acesso e da função
	            dosSaidaDeDados.writeByte(0);

	            // Envia a Reserva
	            dosSaidaDeDados.writeByte(0);
	            // Envia o código de requisição
	            dosSaidaDeDados.writeShort(shREQ_SEL_CodReq);
	            // Envia toda a mensagem
	            dosSaidaDeDados.flush();
	            // Request size: 4-byte length + 6-byte name + 1 + 1 + 2-byte request code = 14
	            // bytes; the length field sends 2.
	            byDados = baosGravarDados.toByteArray(); // gera um array de bytes

	            // com os dados
	            osSaida.write(byDados, 0, byDados.length);
	            //
	            // 4) aguardo do código de processamento
	            //
	            // Set time out para resposta
	            sComunicacao.setSoTimeout(iTimeoutRESP);

	            // 4.1) recebe o tamanho da mensagem
	            int iRespTamanhoProc = disEntradaDeDados.readInt();
	            // A length of 30 covers 4-byte code + 2 + 8 shorts (16) + 4 + 4-byte int = 30.
	            if (iRespTamanhoProc != 30)
	                throw new ISDException("",
	                    "ISDSEG.obterDataHoraServidor", 261,0);
	            // 4.2) recebe o código da resposta
	            int iCodRetProc = disEntradaDeDados.readInt();
	            // verifica o resultado da requisição
	            switch (iCodRetProc) {
		            case 0:
	                	break;
		            case 291:
	                	throw new ISDException("",
	                			"ISDSEG.obterDataHoraServidor", 291,0);
		            case 23:
	                	throw new ISDException("",
	                			"ISDSEG.obterDataHoraServidor", 23,0);
		            default:
	                	throw new ISDException("",
	                			"ISDSEG.obterDataHoraServidor", 36,0);
	            }

	            // Recebe os dados
	            disEntradaDeDados.readFully(byIdentRedeISD, 0, 2);
	            // Two bytes are read but only the first becomes the identifier.
	            objdatahora.setIdentificadorRedeISD(new String(byIdentRedeISD, 0, 1, "US-ASCII"));
	            objdatahora.setAno(disEntradaDeDados.readShort());
	            objdatahora.setMes(disEntradaDeDados.readShort());
	            objdatahora.setDiaSemana(disEntradaDeDados.readShort());
	            objdatahora.setDia(disEntradaDeDados.readShort());
	            objdatahora.setHora(disEntradaDeDados.readShort());
	            objdatahora.setMinuto(disEntradaDeDados.readShort());
	            objdatahora.setSegundo(disEntradaDeDados.readShort());
	            objdatahora.setStatus(disEntradaDeDados.readShort());
	            disEntradaDeDados.readFully(byDifHoraLocal, 0, 4);
	            // Of the 4 bytes read, the first 3 are decoded as ASCII; the fourth is discarded.
	            objdatahora.setFusoHorario(new String(byDifHoraLocal, 0, 3, "US-ASCII"));
	            objdatahora.setDiferencaHorario(disEntradaDeDados.readInt());

	            //
	            // 6) Fecha a conexão
	            //
	            // * destroi objetos que foram criados
	            baosGravarDados.close();
	            dosSaidaDeDados.close();
	            osSaida.close();
	            disEntradaDeDados.close();
	            isEntrada.close();
	            sComunicacao.close();
	        } catch (IOException erro) {
	            throw new ISDException(erro.getMessage(),
	                    "ISDSEG.obterDataHoraServidor", 261,0);
	        } catch (NumberFormatException e) {
	            throw new ISDException(e.getMessage(),
	                    "ISDSEG.obterDataHoraServidor", -21,0);
	        } finally {
	            try { if (sComunicacao != null) sComunicacao.close(); } catch (IOException erro) {}
	        }

	        return objdatahora;
	    }
}
