/*
 * Checks two LML attributes. It registers them on a parser under the names fixUniformX and
 * fixUniformY, and parses an outer table holding two inner tables. It then confirms that the cell
 * of each inner table got the matching uniform flag. Gdx.files is replaced first, so the parser
 * can build tables without a running application.
 */
package com.soldatix.common.lml.fix;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.github.czyzby.lml.parser.LmlParser;
import com.github.czyzby.lml.util.Lml;

import org.junit.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import static org.junit.Assert.assertTrue;

public class CellUniformLmlAttributeTest {

    @Test
    public void parsedCellsAreMadeUniform() {
        // Table cells read their defaults once Gdx.files is set; no file is opened here.
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[]{Files.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // Every Files call answers null. A Files method returning a primitive would throw
                // on unboxing this null.
                return null;
            }
        });
        LmlParser parser = Lml.parser(new Skin()).build();
        parser.getSyntax().addAttributeProcessor(new CellUniformXLmlAttribute(), "fixUniformX");
        parser.getSyntax().addAttributeProcessor(new CellUniformYLmlAttribute(), "fixUniformY");

        // Each inner table becomes one cell of the outer table, in template order.
        Array<Actor> actors = parser.parseTemplate(
                "<table><table fixUniformX=true/><table fixUniformY=true/></table>");
        Array<Cell> cells = ((Table) actors.first()).getCells();

        // Cell 0 belongs to the inner table with fixUniformX, and cell 1 to the one with
        // fixUniformY.
        assertTrue(cells.get(0).getUniformX());
        assertTrue(cells.get(1).getUniformY());
    }
}
