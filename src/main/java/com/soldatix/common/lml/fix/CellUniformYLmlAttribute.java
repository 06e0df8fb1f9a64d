/*
 * Lml cell attribute handler that parses the raw attribute value as a boolean in the actor's
 * context and marks the table cell uniform on the Y axis only when the value is true.
 */
package com.soldatix.common.lml.fix;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.github.czyzby.lml.parser.LmlParser;
import com.github.czyzby.lml.parser.impl.attribute.table.cell.AbstractCellLmlAttribute;
import com.github.czyzby.lml.parser.tag.LmlTag;

/** Lml cell attribute passing the uniformY property to the {@link Cell}. */
public class CellUniformYLmlAttribute extends AbstractCellLmlAttribute {
    @Override
    public void process(final LmlParser parser, final LmlTag tag, final Actor actor, final Cell<?> cell, final String rawAttributeData) {
        final boolean value = parser.parseBoolean(rawAttributeData, actor);
        // A false value makes no call on the cell at all.
        if (value) {
            cell.uniformY();
        }
    }
}
