/*
 * Checks that the parts of the desktop schema mapping agree: tree nodes, internal frames, action
 * items, action groups and menu factory keys. The first test walks every top-level tree node and
 * its direct children. It requires each to name a manager panel class that its frame lists. The
 * second gathers every action ID that any list refers to and requires a definition for it. It also
 * requires a set of IDs to be plain actions, not groups.
 */
package com.zennoro.inform.ui.sm.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.tree.TPDNodeType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class SmDesktopXmlSchemaMappingTest {

    /**
     * JUnit makes a new instance for each test, so each test reads a freshly built mapping.
     */
    private final SmDesktopXmlSchemaMapping m_mapping = new SmDesktopXmlSchemaMapping();

    @Test
    public void treeHasOneNodePerTypeEachOpeningAManagerPanelOfItsFrame() throws Exception {
        // Frames keyed by name; nodes refer to them through smInternalFrame.
        Map<String, HashMap> frames = m_mapping.getInternalFrameMaps();
        Set<TPDNodeType> types = EnumSet.noneOf(TPDNodeType.class);
        for (HashMap node : m_mapping.getTreeNodes()) {
            // valueOf throws for a type name the enum lacks, which fails the test.
            types.add(TPDNodeType.valueOf((String) node.get("type")));
            List<HashMap> nodes = new ArrayList<HashMap>();
            nodes.add(node);
            // Child nodes are checked with their parent, one level down only.
            if (node.get("childnode") != null)
                nodes.addAll((List<HashMap>) node.get("childnode"));
            for (HashMap n : nodes) {
                String panel = (String) n.get("smPanelClass");
                HashMap frame = frames.get(n.get("smInternalFrame"));
                assertNotNull(panel, frame);
                assertTrue(panel, ((List<?>) frame.get("smManagerPanel")).contains(panel));
                // Loaded without initialising the class, so only its type is checked and no static
                // code runs.
                assertTrue(panel, SmManagerPanel.class.isAssignableFrom(Class.forName(panel, false, getClass().getClassLoader())));
            }
        }
        // Every node type except UNKNOWN_TYPE must appear at least once among the top-level nodes.
        assertEquals(EnumSet.complementOf(EnumSet.of(TPDNodeType.UNKNOWN_TYPE)), types);
    }

    @Test
    public void everyListedActionIsDefinedAndTheClonedOnesArePlain() {
        Map<String, HashMap> defined = new HashMap<String, HashMap>();
        Set<String> groups = new HashSet<String>();
        for (HashMap action : m_mapping.getActionItemList()) {
            // Groups are added to the same map below, so a list may name a group as well as an
            // action.
            defined.put((String) action.get("actionID"), action);
            // An operation name must be a TPDOperation constant, else valueOf throws.
            if (action.get("operation") != null)
                TPDOperation.valueOf((String) action.get("operation"));
        }
        List<String> listed = new ArrayList<String>(m_mapping.getActionMenuFactoryKeys());
        for (HashMap group : m_mapping.getActionGroupList()) {
            groups.add((String) group.get("actionID"));
            defined.put((String) group.get("actionID"), group);
            // A group with an empty action list fails the test.
            assertFalse((String) group.get("actionID"), ((List<?>) group.get("actionList")).isEmpty());
            listed.addAll((List<String>) group.get("actionList"));
        }
        for (HashMap frame : m_mapping.getInternalFrameMaps().values())
            listed.addAll((List<String>) frame.get("actionList"));
        for (HashMap node : m_mapping.getTreeNodes())
            listed.addAll((List<String>) node.get("actionList"));
        // menu.separator is the one ID accepted without a definition.
        for (String id : listed)
            assertTrue(id, id.equals("menu.separator") || defined.containsKey(id));
        // SmActionFactory.createAction ends the program for an unknown ID or a group
        String[] cloned = { "new.frame", "system.connect", "system.disconnect", "system.edit", "system.locate",
                "host.create", "host.edit", "host.remove", "host.export", "cage.edit", "layout.grid.zoom.in",
                "layout.grid.zoom.out", "layout.grid.view.table", "layout.grid.change.color",
                ((List<String>) defined.get("action.grid.zoom").get("actionList")).get(0) };
        // The last entry is the first member of action.grid.zoom, so that member must be a plain
        // action too.
        for (String id : cloned)
            assertTrue(id, defined.containsKey(id) && !groups.contains(id));
        // Both groups must be defined, not merely referenced.
        assertTrue(groups.contains("action.tb.sys.general") && groups.contains("action.grid"));
    }
}
