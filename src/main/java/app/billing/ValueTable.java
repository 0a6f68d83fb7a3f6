package app.billing;

/**
 * Abstract table of rows addressed by an integer index, with an accessor for its keys.
 */
public abstract class ValueTable {

    /**
     * Devolve a linha para um determinado índice.
     *
     * @param index o índice.
     * @return a linha.
     */
    public abstract TableRow getRow(int index);

    /**
     * Obtém as chaves da tabela.
     *
     * @return as chaves da tabela de linhas.
     */
    public abstract int[] getKeys();

}
