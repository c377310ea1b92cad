/*
 * Checks file preparation and the transfer queues of ISDTX against the test server's folder. Each
 * test writes its source files into its own @TempDir and takes a snapshot of the names in the
 * server folder. After preparing a file, it uses novosArquivos to find the .BLO file that was
 * produced, then queues and queries it. Errors are checked by their numeric codes.
 */
package isdd.transmissaodearquivos;

import static isdd.Configuracao.codigo;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import isdd.Configuracao;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import servidor.ServidorISD;

class ISDTXTest {

    @TempDir
    Path pastaLocal;

    @BeforeAll
    static void iniciaServidor() throws Exception {
        ServidorISD.iniciar();
    }

    /** Os arquivos .BLO que uma chamada criou na pasta do servidor. */
    private static File[] novosArquivos(File pasta, Set<String> antes) {
        // isFile leaves out the recepcao subfolder and the snapshot leaves out older names, so
        // only files created since the snapshot remain.
        return Arrays.stream(pasta.listFiles()).filter(f -> f.isFile() && !antes.contains(f.getName())).toArray(File[]::new);
    }

    @Test
    void criaObjetoComCaminhoDoServidor() throws Exception {
        IISDTX objTx = ISDTXFactory.criarObjeto();
        // The client must report the folder the server writes .BLO files into, and that folder
        // must exist.
        assertEquals("//tmp/isdtxarq/", objTx.obterCaminhoServidor());
        assertTrue(new File(objTx.obterCaminhoServidor()).isDirectory());
        // A configuration holding SRV_TX=UNIX is loaded through Configuracao.com, and criarObjeto
        // is called by reflection; the failure is then read through Configuracao.invoca.
        Throwable erro = Configuracao.erro(() -> Configuracao.com("SRV_TX=UNIX\n")
                .loadClass("isdd.transmissaodearquivos.ISDTXFactory").getMethod("criarObjeto").invoke(null));
        assertEquals(7, Configuracao.invoca(erro, "getCodigoErro"));
        assertEquals("Parametro SRV_TX inv\u00e1lido", erro.getMessage());
        assertEquals("ISDTXFactory.criarObjeto", Configuracao.invoca(erro, "getFuncaoErro"));
    }

    @Test
    void blocaCopiaEInsereNaFila() throws Exception {
        IISDTX objTx = ISDTXFactory.criarObjeto();
        // Inserting before any file has been prepared fails with 43.
        assertEquals(43, codigo(() -> objTx.inserirArquivoNaFilaTransmissao(1, 0, 0, 0, null, null, null, 0, 1, 1, "")));
        File pasta = new File(objTx.obterCaminhoServidor());
        Path origem = pastaLocal.resolve("origem.txt");
        Files.writeString(origem, "Registro A\u00e7\u00e3o", Charset.forName("Cp1252"));
        Set<String> antes = new HashSet<>(Arrays.asList(pasta.list()));

        // With "E", the Cp1252 source bytes are stored as the Cp037 bytes of the same text.
        objTx.acionarBlocadorPadrao("DADOS.TXT", origem.toString(), 0, "E", 3, 3, 37, 0, 0, 80, "");
        File[] blocados = novosArquivos(pasta, antes);
        assertEquals(1, blocados.length);
        // The server builds the name from the type character the client sends and seven digits of
        // its counter.
        assertTrue(blocados[0].getName().matches("A\\d{7}\\.BLO"), blocados[0].getName());
        assertArrayEquals("Registro A\u00e7\u00e3o".getBytes("Cp037"), Files.readAllBytes(blocados[0].toPath()));
        // Insertion uses the file prepared last; the server reports file state 1 (queued) and
        // transmission state 0.
        objTx.inserirArquivoNaFilaTransmissao(1, 0, 0, 0, "12/12/2026 10:00", null, null, 0, 1, 1, "lote 1");
        ISDTXStatusArquivo objStatus = objTx.consultarFilaTransmissao("DADOS.TXT", "lote 1");
        assertEquals(1, objStatus.getEstadoArquivo());
        assertEquals(0, objStatus.getEstadoTransmissao());

        antes.add(blocados[0].getName());
        // copiar keeps the source bytes unchanged.
        objTx.copiarParaDiretorioDeTransmissao("BINARIO.DAT", origem.toString(), 0, "E", 2, 2, 37, 0, 0, 80, "EXTRAT.EXE");
        blocados = novosArquivos(pasta, antes);
        assertArrayEquals(Files.readAllBytes(origem), Files.readAllBytes(blocados[0].toPath()));
        objTx.inserirArquivoNaFilaTransmissao(1, 0, 0, 0, null, null, null, 0, 1, 1, null);
        // An empty comment in the query matches the entry whatever comment it was queued with.
        assertEquals(1, objTx.consultarFilaTransmissao("BINARIO.DAT", "").getEstadoArquivo());
        // A missing source file fails with -9.
        assertEquals(-9, codigo(() -> objTx.acionarBlocadorPadrao("X.TXT",
                pastaLocal.resolve("ausente").toString(), 0, "A", 3, 3, 37, 0, 0, 80, "")));
        // a preparação que falhou não deixa inserir de novo o arquivo anterior
        assertEquals(43, codigo(() -> objTx.inserirArquivoNaFilaTransmissao(1, 0, 0, 0, null, null, null, 0, 1, 1, null)));
        // Option "Z" is refused with -21, where "A" and "E" are accepted.
        assertEquals(-21, codigo(() -> objTx.acionarBlocadorPadrao("X.TXT",
                origem.toString(), 0, "Z", 3, 3, 37, 0, 0, 80, "")));
    }

    @Test
    void insercaoSemArquivoBlocadoNoServidorFalha() throws Exception {
        IISDTX objTx = ISDTXFactory.criarObjeto();
        File pasta = new File(objTx.obterCaminhoServidor());
        Path origem = Files.writeString(pastaLocal.resolve("origem.txt"), "abc");
        Set<String> antes = new HashSet<>(Arrays.asList(pasta.list()));
        objTx.acionarBlocadorPadrao("SUMIU.TXT", origem.toString(), 0, "A", 3, 3, 37, 0, 0, 80, "");
        // Once the fresh .BLO file is deleted, the server finds no blocked file to insert and
        // answers -22.
        novosArquivos(pasta, antes)[0].delete();
        assertEquals(-22, codigo(() -> objTx.inserirArquivoNaFilaTransmissao(1, 0, 0, 0, null, null, null, 0, 1, 1, "")));
    }

    @Test
    void consultaFilas() throws Exception {
        IISDTX objTx = ISDTXFactory.criarObjeto();
        ISDTXStatusArquivo objStatus = objTx.consultarFilaTransmissao("NUNCA.TXT", "");
        // A file that was never queued gets state 6.
        assertEquals(6, objStatus.getEstadoArquivo());
        assertEquals(0, objStatus.getEstadoTransmissao());
        Files.writeString(new File(objTx.obterCaminhoServidor(), "recepcao/RECEB.TXT").toPath(), "recebido");
        // A file placed in the recepcao subfolder is reported as 1. The server reads the comment
        // in 21 bytes and does not use it for this queue.
        assertEquals(1, objTx.consultarFilaRecepcao("RECEB.TXT", "comentario com mais de vinte letras"));
        assertEquals(6, objTx.consultarFilaRecepcao("NUNCA.TXT", ""));
        // A ten-character name, longer than the nine-byte name field the server reads, fails with
        // -21.
        assertEquals(-21, codigo(() -> objTx.consultarFilaRecepcao("NOME_LONGO.TXT", "")));
    }
}
