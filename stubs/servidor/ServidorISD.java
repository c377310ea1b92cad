/*
 * SERVIDOR ISD SUBSTITUTO (stand-in) para os testes e o exemplo do README: nao e o servidor de
 * comunicacao ISD nem o Mainframe que esta por tras dele. Atende, nesta maquina, os frames que a
 * API isdd escreve e le, nas portas de isdd/isdapi.properties:
 *   PORT_ISDSERV_DEFAULT  status, info, conexao, transmissao e desconexao de ISDINS e ISDPA;
 *   PortSQL               ISDSEG 3 (valida funcionario) e ISDTX 29, 1, 2, 3 (filas de arquivos);
 *   PortDIV               ISDSEG 4 (data e hora do servidor).
 * Onde o servidor real consultaria o Mainframe, a "transacao" devolve os dados que recebeu; a
 * transacao de senhas (IdSecuritySeg_NN) e um sistema de seguranca simples, com os usuarios de
 * cadastro.txt. Inicio: mvn -q test-compile exec:java (ou ServidorISD.iniciar() num teste).
 */
package servidor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.codec.digest.UnixCrypt;

public class ServidorISD {

    static final Charset EBCDIC = Charset.forName("Cp037");
    static final int TIMEOUT_HOST = 10, TIMEOUT_CONF = 5, TIMEOUT_REDE = 5; // segundos
    static final int TAM_MAX_MENSAGEM = 32000;
    /** Maior texto de um bloco de resposta do Plano de Acesso; o resto vai em outros blocos. */
    static final int TAM_BLOCO = 4000;
    static final byte HS_PRESENTE = 0x20, AC_PRESENTE = 0x10, TXT_PRESENTE = 0x08;
    static final int VALIDADE_ASSINATURA = 30; // minutos

    static boolean iniciado;
    static final Set<String> localizacoes = new HashSet<>();
    static final Map<String, String> usuarios = new ConcurrentHashMap<>();
    /** Conta -> senha e nivel. */
    static final Map<Integer, String[]> funcionarios = new ConcurrentHashMap<>();
    static final Set<String> sistemasSeguranca = new HashSet<>();
    static final Set<String> assinaturas = ConcurrentHashMap.newKeySet();
    static final List<String[]> filaTransmissao = new CopyOnWriteArrayList<>();
    static final AtomicInteger sequencia = new AtomicInteger();
    static final SecureRandom aleatorio = new SecureRandom();
    static String roteadorCICS;
    static File pastaTransmissao, pastaRecepcao;

    public static void main(String[] args) throws Exception {
        iniciar();
        Thread.currentThread().join();
    }

    /**
     * Le isdd/isdapi.properties (como o servidor, sem a API cliente) e o cadastro e abre as tres
     * portas; chamadas seguintes nao fazem nada.
     */
    public static synchronized void iniciar() throws Exception {
        if (iniciado) {
            return;
        }
        Properties config = new Properties();
        try (InputStream arquivo = ServidorISD.class.getResourceAsStream("/isdd/isdapi.properties")) {
            config.load(arquivo);
        }
        String strRoteador = config.getProperty("RouterCICS", "");
        roteadorCICS = String.format("%-4s", strRoteador.isEmpty() ? "IC30" : strRoteador);
        sistemasSeguranca.add(config.getProperty("IdSecuritySeg_01", "SENH5306"));
        for (String strChave : config.stringPropertyNames()) {
            if (strChave.startsWith("IdSecuritySeg_")) {
                sistemasSeguranca.add(config.getProperty(strChave));
            }
        }
        String strBarra = File.separator;
        pastaTransmissao = new File(strBarra + strBarra + config.getProperty("ISDTXARQ") + strBarra + config.getProperty("SHARE_TXARQ"));
        pastaRecepcao = new File(pastaTransmissao, "recepcao");
        pastaRecepcao.mkdirs();
        try (Scanner cadastro = new Scanner(ServidorISD.class.getResourceAsStream("cadastro.txt"), "UTF-8")) {
            while (cadastro.hasNextLine()) {
                String[] campos = cadastro.nextLine().trim().split("\\s+");
                if (campos[0].equals("LOCALIZACAO")) {
                    localizacoes.add(campos[1]);
                } else if (campos[0].equals("USUARIO")) {
                    usuarios.put(campos[1], campos[2]);
                } else if (campos[0].equals("FUNCIONARIO")) {
                    funcionarios.put(Integer.valueOf(campos[1]), new String[] { campos[2], campos[3] });
                }
            }
        }
        int[] portas = { Integer.parseInt(config.getProperty("PORT_ISDSERV_DEFAULT", "10013")),
                         Integer.parseInt(config.getProperty("PortSQL")), Integer.parseInt(config.getProperty("PortDIV")) };
        for (int i = 0; i < 3; i++) {
            escuta(portas[i], i);
        }
        iniciado = true;
        System.out.println("Servidor ISD substituto em localhost, portas " + Arrays.toString(portas) + "; pasta " + pastaTransmissao);
    }

    static void escuta(int iPorta, int iTipo) throws IOException {
        ServerSocket servidor = new ServerSocket(iPorta, 50, InetAddress.getLoopbackAddress());
        inicia(() -> {
            while (true) {
                Socket s = servidor.accept();
                inicia(() -> {
                    try (Socket socket = s) {
                        DataInputStream entrada = new DataInputStream(socket.getInputStream());
                        DataOutputStream saida = new DataOutputStream(socket.getOutputStream());
                        if (iTipo == 0) {
                            new Conexao().atende(entrada, saida);
                        } else {
                            atendeRequisicao(entrada, saida);
                        }
                    }
                });
            }
        });
    }

    interface Tarefa {
        void executa() throws Exception;
    }

    static void inicia(Tarefa tarefa) {
        Thread t = new Thread(() -> {
            try {
                tarefa.executa();
            } catch (EOFException fim) {
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /** Texto de tamanho fixo: os bytes de strValor e zeros ate iTamanho. */
    static byte[] campo(String strValor, int iTamanho, Charset cs) {
        return Arrays.copyOf(strValor.getBytes(cs), iTamanho);
    }

    /** Texto ate o primeiro zero, sem espacos nas pontas. */
    static String texto(byte[] aby, Charset cs) {
        int i = 0;
        while (i < aby.length && aby[i] != 0) {
            i++;
        }
        return new String(aby, 0, i, cs).trim();
    }

    static byte[] le(DataInputStream entrada, int iTamanho) throws IOException {
        byte[] aby = new byte[iTamanho];
        entrada.readFully(aby);
        return aby;
    }

    // ======================= Frames de ISDINS e ISDPA (PORT_ISDSERV_DEFAULT) =======================

    static class Conexao {
        DataOutputStream saida;
        byte byServico;
        int iBULS, iBCONN, iBCONNid;
        boolean bSeguranca;
        byte[] abyAreaReinicio;

        void atende(DataInputStream entrada, DataOutputStream saidaSocket) throws Exception {
            saida = saidaSocket;
            while (true) {
                DataInputStream frame = new DataInputStream(new ByteArrayInputStream(le(entrada, entrada.readInt())));
                byte bySolicitacao = frame.readByte();
                byServico = frame.readByte();
                frame.readInt();
                frame.readInt();
                switch (bySolicitacao) {
                    case 6: status(frame); break;
                    case 2: info(); break;
                    case 1: conecta(frame); break;
                    case 3: transmite(frame); break;
                    case 5: return;
                }
            }
        }

        /** Um frame: int tamanho, solicitacao, servico, int retorno, int tamanho do texto, texto. */
        void responde(int iSolicitacao, int iRetorno, byte[] abyTexto) throws IOException {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeInt(10 + abyTexto.length);
            dos.writeByte(iSolicitacao);
            dos.writeByte(byServico);
            dos.writeInt(iRetorno);
            dos.writeInt(abyTexto.length);
            dos.write(abyTexto);
            saida.write(baos.toByteArray());
        }

        boolean localizacaoConhecida(byte[] abyLocalizacao) {
            String strLocal = texto(abyLocalizacao, StandardCharsets.ISO_8859_1);
            return strLocal.isEmpty() || localizacoes.contains(strLocal);
        }

        void status(DataInputStream frame) throws IOException {
            if (!localizacaoConhecida(le(frame, 8))) {
                responde(0x86, 47, new byte[0]);
                return;
            }
            // linha e servico ativos (1); o Plano de Acesso de servico 1 e 2 le 6 bytes.
            responde(0x86, 0, byServico < 3 ? new byte[] { 1, 0, 0, 0, 1, 0 } : new byte[] { 1, 0, 0, 1 });
        }

        void info() throws IOException {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeInt(TIMEOUT_HOST);
            dos.writeInt(TIMEOUT_CONF);
            dos.writeInt(TIMEOUT_REDE);
            dos.writeInt(TAM_MAX_MENSAGEM);
            dos.writeByte(0);
            dos.writeInt(1);                  // codigo postal
            dos.writeShort(0);
            dos.writeInt(1);                  // codigo do proprietario
            dos.writeShort(0);                // complemento
            dos.writeByte('1');               // identificador do sistema
            dos.writeByte(1);                 // idioma
            dos.write(campo(InetAddress.getLocalHost().getHostName(), 32, StandardCharsets.US_ASCII));
            responde(0x82, 0, baos.toByteArray());
        }

        void conecta(DataInputStream frame) throws IOException {
            frame.skipBytes(4 + 8 + 32 + 12 + 20 + 32 + 2);
            String strRemApl = texto(le(frame, 8), StandardCharsets.ISO_8859_1);
            if (!localizacaoConhecida(le(frame, 8))) {
                responde(0x81, 47, new byte[0]);
                return;
            }
            iBULS = sequencia.incrementAndGet();
            iBCONN = sequencia.incrementAndGet();
            iBCONNid = sequencia.incrementAndGet();
            bSeguranca = sistemasSeguranca.contains(strRemApl);
            responde25(0x81, iBULS, iBCONN, iBCONNid);
        }

        /**
         * Texto de 25 bytes da conexao (0x81) e da confirmacao de uma transmissao (0x83): tres
         * ints, confirmacao de transmissao 0 (nenhuma) e os tempos limite.
         */
        void responde25(int iSolicitacao, int iPrimeiro, int iSegundo, int iTerceiro) throws IOException {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeInt(iPrimeiro);
            dos.writeInt(iSegundo);
            dos.writeInt(iTerceiro);
            dos.writeByte(0);
            dos.writeInt(TIMEOUT_HOST);
            dos.writeInt(TIMEOUT_CONF);
            dos.writeInt(TIMEOUT_REDE);
            responde(iSolicitacao, 0, baos.toByteArray());
        }

        void transmite(DataInputStream frame) throws Exception {
            frame.skipBytes(8);
            int iSequencia = frame.readInt();
            frame.readByte();
            if (frame.readByte() == 1) {
                transmiteInstantaneo(frame);
            } else {
                transmitePlanoDeAcesso(frame, iSequencia);
            }
        }

        /** ISDINS: ecoa os dados; um destino igual ao RouterCICS recebe a resposta do roteador. */
        void transmiteInstantaneo(DataInputStream frame) throws IOException {
            byte[] abyTransacao = le(frame, 4);
            byte[] abyHeader = le(frame, 3);
            frame.skipBytes(10);
            boolean bRoteador = new String(abyTransacao, EBCDIC).equals(roteadorCICS);
            byte[] abyPeriferico = new byte[3], abyRemApl = new byte[4];
            if (bRoteador) {
                frame.readByte();
                abyPeriferico = le(frame, 3);
                frame.skipBytes(6);
                abyRemApl = le(frame, 4);
            }
            byte[] abyDados = le(frame, frame.available());
            responde25(0x83, iBCONN, iBCONNid, 0);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeInt(iBCONN);
            dos.writeInt(iBCONNid);
            dos.writeInt(0);
            dos.write(abyTransacao);
            dos.write(abyHeader);
            dos.writeInt(iBCONN);
            dos.writeInt(iBCONNid);
            dos.writeShort(0);
            if (bRoteador) {
                dos.writeByte(0);             // codigo de retorno da transacao
                dos.write(abyPeriferico);
                dos.write(new byte[6]);
                dos.write(new String(abyRemApl, EBCDIC).getBytes(StandardCharsets.US_ASCII));
            }
            dos.write(abyDados);
            responde(0xF4, 0, baos.toByteArray());
        }

        /** ISDPA: le HS, AC e texto; responde com 0x83 e os blocos 0xF4 da resposta. */
        void transmitePlanoDeAcesso(DataInputStream frame, int iSequencia) throws Exception {
            byte[] abyRemApl = le(frame, 9);
            frame.skipBytes(3);
            byte byFlags = frame.readByte();
            frame.skipBytes(26 + 4 + 25);
            if ((byFlags & HS_PRESENTE) != 0) {
                frame.skipBytes(4);
                if (!assinaturas.contains(new String(le(frame, 30), StandardCharsets.ISO_8859_1))) {
                    responde(0x83, 55, new byte[0]);
                    return;
                }
            }
            if ((byFlags & AC_PRESENTE) != 0) {
                // a area de reinicio vazia vem sem campo
                abyAreaReinicio = frame.available() >= 2 ? le(frame, frame.readShort() - 2) : new byte[0];
            }
            byte[] abyDados = frame.available() >= 2 ? le(frame, frame.readShort() - 2) : new byte[0];
            responde25(0x83, iBCONN, iBCONNid, 0);
            String strCodRetApl = "00";
            if (bSeguranca) {
                abyDados = sistemaSeguranca(abyDados);
                String strCodigo = new String(abyDados, 0, 3, EBCDIC);
                strCodRetApl = strCodigo.equals("000") || strCodigo.equals("009") ? "00" : strCodigo.substring(1);
            }
            int iBlocos = Math.max(1, (abyDados.length + TAM_BLOCO - 1) / TAM_BLOCO);
            for (int i = 1; i <= iBlocos; i++) {
                boolean bUltimo = i == iBlocos;
                byte[] abyTexto = Arrays.copyOfRange(abyDados, (i - 1) * TAM_BLOCO, Math.min(abyDados.length, i * TAM_BLOCO));
                boolean bReinicio = bUltimo && abyAreaReinicio != null;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                dos.writeInt(iBCONN);
                dos.writeInt(iBCONNid);
                dos.writeInt(iSequencia);
                dos.write(abyRemApl);
                dos.writeByte(0);
                dos.writeShort(abyTexto.length);
                dos.writeByte(0x80 | 0x40 | TXT_PRESENTE | (bReinicio ? AC_PRESENTE : 0));
                dos.write(new byte[5 + 4 + 4 + 1]);
                dos.writeInt(iBULS);
                dos.write(new byte[6 + 2 + 3]);
                dos.writeByte(bUltimo ? 0xF1 : 0xF3);           // identificador do bloco
                dos.write(String.format("%03d", i).getBytes(EBCDIC));
                dos.writeShort(0);                              // sem compressao
                // *** HA ***
                dos.writeByte(3);
                dos.writeByte(20);
                dos.write(strCodRetApl.getBytes(EBCDIC));
                dos.writeByte(0);
                dos.write(abyRemApl, 0, 8);
                dos.writeByte(0xF0);                            // chaining: um bloco por receber
                dos.write(new byte[6]);
                if (bReinicio) {
                    dos.writeShort(abyAreaReinicio.length + 2);
                    dos.write(abyAreaReinicio);
                }
                dos.writeShort(abyTexto.length + 2);
                dos.write(abyTexto);
                responde(0xF4, 0, baos.toByteArray());
            }
        }
    }

    /**
     * Transacao de senhas: "VRS003", usuario (7), senha, nova senha e confirmacao (8 cada), em
     * EBCDIC. Resposta: mensagem de 82 bytes, validade em minutos no byte 84 e a assinatura de 30
     * bytes a partir do 85.
     */
    static byte[] sistemaSeguranca(byte[] abyPedido) {
        String strPedido = new String(abyPedido, EBCDIC);
        String strMensagem;
        byte[] abyResposta = new byte[115];
        Arrays.fill(abyResposta, (byte) 0x40);
        if (strPedido.length() < 37 || !strPedido.startsWith("VRS003")) {
            strMensagem = "099 PEDIDO INVALIDO";
        } else {
            String strUsuario = strPedido.substring(6, 13).trim();
            String strNova = strPedido.substring(21, 29).trim();
            String strConfirma = strPedido.substring(29, 37).trim();
            if (!usuarios.containsKey(strUsuario)) {
                strMensagem = "001 USUARIO NAO CADASTRADO";
            } else if (!usuarios.get(strUsuario).equals(strPedido.substring(13, 21).trim())) {
                strMensagem = "002 SENHA INVALIDA";
            } else if (!strNova.equals(strConfirma)) {
                strMensagem = "003 NOVA SENHA DIFERENTE DA CONFIRMACAO";
            } else {
                if (strNova.isEmpty()) {
                    strMensagem = "000 ACESSO PERMITIDO";
                } else {
                    usuarios.put(strUsuario, strNova);
                    strMensagem = "009 SENHA ALTERADA, ACESSO PERMITIDO";
                }
                String strAssinatura = String.format("%-7s%023d", strUsuario, aleatorio.nextLong() & Long.MAX_VALUE).substring(0, 30);
                byte[] abyAssinatura = strAssinatura.getBytes(EBCDIC);
                assinaturas.add(new String(abyAssinatura, StandardCharsets.ISO_8859_1));
                abyResposta[84] = VALIDADE_ASSINATURA;
                System.arraycopy(abyAssinatura, 0, abyResposta, 85, 30);
            }
        }
        System.arraycopy(String.format("%-82s", strMensagem).getBytes(EBCDIC), 0, abyResposta, 0, 82);
        return abyResposta;
    }

    // ======================= Requisicoes de ISDSEG e ISDTX (PortSQL e PortDIV) =======================

    /** O servidor fala primeiro (int 2, short 1); depois int tamanho, servico, 2 zeros e o codigo. */
    static void atendeRequisicao(DataInputStream entrada, DataOutputStream saida) throws IOException {
        saida.write(new byte[] { 0, 0, 0, 2, 0, 1 });
        entrada.readInt();
        String strServico = texto(le(entrada, 6), StandardCharsets.US_ASCII);
        entrada.readShort();
        short shCodigo = entrada.readShort();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        if (strServico.equals("ISDSEG") && shCodigo == 3) {
            validaFuncionario(entrada.readInt(), le(entrada, 13), dos);
        } else if (strServico.equals("ISDSEG") && shCodigo == 4) {
            dataHora(dos);
        } else if (strServico.equals("ISDTX") && shCodigo == 29) {
            nomeUnico(entrada.readByte(), dos);
        } else if (strServico.equals("ISDTX") && shCodigo == 1) {
            insereNaFila(new DataInputStream(new ByteArrayInputStream(le(entrada, 148))), dos);
        } else if (strServico.equals("ISDTX") && (shCodigo == 2 || shCodigo == 3)) {
            String strArquivo = nomeArquivo(le(entrada, 9), le(entrada, 4));
            String strComentario = texto(le(entrada, 21), StandardCharsets.ISO_8859_1);
            consultaFila(shCodigo, strArquivo, strComentario, dos);
        }
        saida.write(baos.toByteArray());
    }

    static String nomeArquivo(byte[] abyNome, byte[] abyExtensao) {
        String strExtensao = texto(abyExtensao, StandardCharsets.ISO_8859_1);
        return texto(abyNome, StandardCharsets.ISO_8859_1) + (strExtensao.isEmpty() ? "" : "." + strExtensao);
    }

    /** Confere o crypt da senha (salt: dois ultimos digitos da conta) e devolve o nivel. */
    static void validaFuncionario(int iConta, byte[] abyCript, DataOutputStream dos) throws IOException {
        String[] funcionario = funcionarios.get(iConta);
        int iRetorno = 0;
        if (funcionario == null) {
            iRetorno = 289;
        } else {
            String strConta = String.format("%07d", iConta);
            String strCript = UnixCrypt.crypt(funcionario[0].getBytes(StandardCharsets.US_ASCII), strConta.substring(5));
            if (!strCript.equals(new String(abyCript, StandardCharsets.US_ASCII))) {
                iRetorno = 290;
            }
        }
        dos.writeInt(5);
        dos.writeInt(iRetorno);
        dos.writeByte(iRetorno == 0 ? Integer.parseInt(funcionario[1]) : 0);
    }

    static void dataHora(DataOutputStream dos) throws IOException {
        Calendar agora = Calendar.getInstance();
        TimeZone fuso = agora.getTimeZone();
        dos.writeInt(30);
        dos.writeInt(0);
        dos.write(new byte[] { '1', 0 });    // identificador da rede ISD
        int[] campos = { Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_WEEK, Calendar.DAY_OF_MONTH,
                         Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND };
        for (int iCampo : campos) {
            int iValor = agora.get(iCampo);
            dos.writeShort(iCampo == Calendar.MONTH ? iValor + 1 : iCampo == Calendar.DAY_OF_WEEK ? iValor - 1 : iValor);
        }
        dos.writeShort(0);                   // status
        dos.write(campo(fuso.getDisplayName(fuso.inDaylightTime(agora.getTime()), TimeZone.SHORT), 4, StandardCharsets.US_ASCII));
        dos.writeInt(fuso.getOffset(agora.getTimeInMillis()) / 60000);
    }

    /** Nome de ate 8 caracteres, sem arquivo .BLO com esse nome na pasta do servidor. */
    static synchronized void nomeUnico(byte byTipo, DataOutputStream dos) throws IOException {
        String strNome;
        do {
            strNome = String.format("%c%07d", (char) byTipo, sequencia.incrementAndGet() % 10000000);
        } while (new File(pastaTransmissao, strNome + ".BLO").exists());
        dos.writeInt(13);
        dos.writeInt(0);
        dos.write(campo(strNome, 9, StandardCharsets.US_ASCII));
    }

    /** O arquivo blocado precisa estar na pasta do servidor; entra na fila pelo nome de versao. */
    static void insereNaFila(DataInputStream corpo, DataOutputStream dos) throws IOException {
        corpo.skipBytes(6);
        String strVersao = nomeArquivo(le(corpo, 9), le(corpo, 4));
        String strBlocado = nomeArquivo(le(corpo, 9), le(corpo, 4));
        corpo.skipBytes(8 + 2 + 12 + 54 + 6);
        String strComentario = texto(le(corpo, 21), StandardCharsets.ISO_8859_1);
        int iRetorno = -22;
        if (new File(pastaTransmissao, strBlocado).isFile()) {
            filaTransmissao.add(new String[] { strVersao, strComentario });
            iRetorno = 0;
        }
        dos.writeInt(6);
        dos.writeInt(iRetorno);
        dos.writeShort(0);
    }

    /**
     * Fila de transmissao: estado do arquivo 1 (na fila) e da transmissao 0 (aguardando); 6 para
     * um arquivo desconhecido. Fila de recepcao: 1 para um arquivo da pasta de recepcao, senao 6.
     */
    static void consultaFila(short shCodigo, String strArquivo, String strComentario, DataOutputStream dos) throws IOException {
        boolean bConhecido;
        if (shCodigo == 2) {
            bConhecido = filaTransmissao.stream().anyMatch(
                    r -> r[0].equals(strArquivo) && (strComentario.isEmpty() || r[1].equals(strComentario)));
            dos.writeInt(8);
        } else {
            bConhecido = new File(pastaRecepcao, strArquivo).isFile();
            dos.writeInt(6);
        }
        dos.writeInt(0);
        dos.write(new byte[] { (byte) (bConhecido ? '1' : '6'), 0 });
        if (shCodigo == 2) {
            dos.write(new byte[] { '0', 0 });
        }
    }
}
