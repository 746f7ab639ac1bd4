/*
 * Turns a track described in a JSON rigid-body file into ground for the game. The constructor
 * reads the shape vertices of every body into one flat list. constructGround then cuts a
 * 240-vertex window around a position and builds two meshes and two Box2D chains from it, using
 * the scale set by setScale. When the window runs past the end of the list, the track is extended
 * by copying an earlier stretch that starts at a similar height, and only the new points are
 * passed to the coin and fuel managers. The list therefore grows over time, and every later call
 * shares it.
 */
package com.dalsanix.hillclimb.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.dalsanix.hillclimb.entity.CoinsManager;
import com.dalsanix.hillclimb.entity.FuelManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Maper {

    private float startX = 0;
    private float startY = 0;
    /**
     * Applied to every coordinate in constructGround. The stored vertices stay unscaled, so a
     * change here only affects later calls.
     */
    private float scaleX = 1;
    private float scaleY = 1;

    private final MapModel model;
    /**
     * Both managers are called whenever the track is extended, so they must be non-null before a
     * constructGround call that needs more track.
     */
    private CoinsManager coinsManager;
    private FuelManager fuelManager;

    public Maper(String fileName, CoinsManager coinsManager, FuelManager fuelManager) {

        FileHandle handle = Gdx.files.internal(fileName);
        if (handle == null) throw new NullPointerException("file is null");
        this.model = readJson(handle.readString());
        this.coinsManager = coinsManager;
        this.fuelManager = fuelManager;
    }

    public void setScale(float x, float y) {
        scaleX = x;
        scaleY = y;
    }


    public GroundData constructGround(Vector2 position) {

        ChainShape groundShape = new ChainShape();
        ChainShape groundSensor = new ChainShape();

        // Always 240 vertices, because getVertices returns a window of fixed size.
        List<Vector2> vertices = getVertices(position);

        int verSize = vertices.size();
        // Each track vertex becomes two mesh vertices of four floats each, position and then
        // texture coordinates. A track of n vertices therefore needs 2n mesh vertices and 8n
        // floats.
        Mesh groundMesh = new Mesh(Mesh.VertexDataType.VertexArray, true,
                verSize * 2, (verSize * 2 - 1) * 6,
                new VertexAttribute(VertexAttributes.Usage.Position, 2, "a_position"),
                new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoord0")
        );

        Mesh surfaceMesh = new Mesh(Mesh.VertexDataType.VertexArray, true,
                verSize * 2, (verSize * 2 - 1) * 6,
                new VertexAttribute(VertexAttributes.Usage.Position, 2, "a_position"),
                new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoord0")
        );

        float[] groundVertices = new float[verSize * 8];
        float[] groundChain = new float[verSize * 2];
        float[] sensorChain = new float[verSize * 2];
        float[] surfaceVertices = new float[verSize * 8];

        int count = 0;
        int nodeCount = 0;
        for (int i = 0; i < verSize; i++) {
            float _y = vertices.get(i).y * scaleY;
            float _x = vertices.get(i).x * scaleX;

            // The ground strip runs from y = 0 up to the track height, and its texture coordinates
            // repeat the position, so the texture is laid in world units. For example, vertex (4,
            // 2) gives (4, 0) with uv (4, 0) and (4, 2) with uv (4, 2).
            groundVertices[count + 0] = _x;
            groundVertices[count + 1] = 0;

            groundVertices[count + 2] = _x;
            groundVertices[count + 3] = 0;

            groundVertices[count + 4] = _x;
            groundVertices[count + 5] = _y;

            groundVertices[count + 6] = _x;
            groundVertices[count + 7] = _y;

            // The surface band runs from 0.05 below to 0.015 above the track, with v = 1 at its
            // bottom and v = 0 at its top, so the texture's full height spans the band. For height
            // 2 the band covers 1.95 to 2.015.
            surfaceVertices[count + 0] = _x;
            surfaceVertices[count + 1] = _y - 0.05f;

            surfaceVertices[count + 2] = _x;
            surfaceVertices[count + 3] = 1f;

            surfaceVertices[count + 4] = _x;
            surfaceVertices[count + 5] = 0.015f + _y;

            surfaceVertices[count + 6] = _x;
            surfaceVertices[count + 7] = 0;

            groundChain[nodeCount + 0] = _x;
            groundChain[nodeCount + 1] = _y;

            // The sensor chain follows the top edge of the surface band, 0.015 above the collision
            // chain.
            sensorChain[nodeCount + 0] = _x;
            sensorChain[nodeCount + 1] = 0.015f + _y;

            count += 8;
            nodeCount += 2;
        }

        groundShape.createChain(groundChain);
        groundSensor.createChain(sensorChain);

        groundMesh.setVertices(groundVertices);
        surfaceMesh.setVertices(surfaceVertices);

        // Mesh vertex 2k is the bottom and 2k+1 the top of track vertex k. Each step joins two
        // neighbouring track vertices with two triangles: for i = 0 these are (0, 2, 1) and (1, 2,
        // 3). The loop makes n - 1 quads, which is 239 for 240 vertices.
        short indices[] = new short[(verSize * 2 - 1) * 6];
        int indexCount = 0;
        for (int i = 0; i < verSize * 2 - 2; i += 2) {
            indices[indexCount + 0] = (short) (i + 0);
            indices[indexCount + 1] = (short) (i + 2);
            indices[indexCount + 2] = (short) (i + 1);

            indices[indexCount + 3] = (short) (i + 1);
            indices[indexCount + 4] = (short) (i + 2);
            indices[indexCount + 5] = (short) (i + 3);

            indexCount += 6;
        }

        groundMesh.setIndices(indices);
        surfaceMesh.setIndices(indices);

        // Each call creates new meshes and shapes, and this class keeps no reference to them.
        GroundData groundData = new GroundData();
        groundData.groundMesh = groundMesh;
        groundData.groundShape = groundShape;
        groundData.surfaceMesh = surfaceMesh;
        groundData.groundSensor = groundSensor;
        return groundData;
    }

    private List<Vector2> getVertices(Vector2 startPos) {
        // findNearest returns at least 80, so a window of 80 vertices before and 160 after the
        // found index never starts below 0. For x = 300, if index 150 is the first vertex with x
        // above 100, the window is 70 to 310.
        int indexStart = findNearest(startPos.x);
        int indexEnd;
        indexStart = indexStart - 80;
        indexEnd = indexStart + 240;

        // The track is extended until it holds the whole window. The returned list is a view backed
        // by allVertices, so it must be used before the list grows again.
        while (indexEnd > model.allVertices.size()) {
            continueToMapping();
        }

        return model.allVertices.subList(indexStart, indexEnd);
    }

    /* extends the track by repeating the vertices from the first point at a height close to the last one */
    private void continueToMapping() {


        // The last two vertices are left out of the search, since a copy from either of them adds
        // nothing. With no match the copy starts at the first vertex.
        Vector2 referencePoint = model.allVertices.get(model.allVertices.size() - 1);
        int selectedIndex = 0;
        for (int i = 0; i < model.allVertices.size() - 2; i++) {
            Vector2 point = model.allVertices.get(i);
            // Because the loop takes the earliest vertex within 0.3 of the end height, the longest
            // matching stretch is copied.
            if (Math.abs(referencePoint.y - point.y) < 0.3f) {
                selectedIndex = i;
                break;
            }
        }

        // The copied stretch stops before the last vertex, which addAll uses as the anchor. With
        // at least three vertices the segment holds two or more points, so each call adds at least
        // one point and the while loop in getVertices ends.
        List<Vector2> addedPoints = addAll(model.allVertices.subList(selectedIndex, model.allVertices.size() - 1));
        /**
         * -------------------------------- add coins
         */
        coinsManager.generateCoins(addedPoints);
        // Only the new points are passed on, so items are generated once for each extension.
        fuelManager.generateFuels(addedPoints);
    }

    private List<Vector2> addAll(List<Vector2> segment) {
        Vector2 point = model.allVertices.get(model.allVertices.size() - 1);
        // The shifted points are gathered in a separate list and appended after the loop. The
        // segment is a subList view of allVertices, and appending during the loop would invalidate
        // it.
        List<Vector2> newPointList = new ArrayList<>();
        int i = 1;
        for (; i < segment.size(); i++) {
            Vector2 added = segment.get(i);
            // Shifts the segment so that its first vertex would sit on the last point.
            // Example: last point (100, 5), segment start (10, 5.2), vertex (12, 6) gives (102,
            // 5.8). Index 0 is skipped.
            float x = (point.x + added.x) - (segment.get(0).x);
            float y = (point.y + added.y) - (segment.get(0).y);
            Vector2 newPoint = new Vector2(x, y);
            newPointList.add(newPoint);
        }

        model.allVertices.addAll(newPointList);

        return newPointList;
    }

    private int findNearest(float x) {
        // Returns the first index whose x, tripled, is greater than the given x, clamped to at
        // least 80. With no such vertex the result is 80.
        int index = 0;
        for (int i = 0; i < model.allVertices.size(); i++) {
            if ((model.allVertices.get(i).x * 3) > x) {
                index = i;
                break;
            }
        }

        if (index < 80) {
            index = 80;
        }

        return index;
    }


    private MapModel readJson(String jsonText) {

        MapModel mapModel = new MapModel();

        JsonReader jsonReader = new JsonReader();
        JsonValue root = jsonReader.parse(jsonText);

        JsonValue bodiesElems = root.get("rigidBodies");

        mapModel.allVertices = new ArrayList<>();


        // Bodies are appended in file order, and the same Vector2 objects go into both the part
        // and allVertices. Two bodies with the same name both add their vertices to allVertices,
        // but mapParts keeps only the later one.
        for (int i = 0; i < bodiesElems.size; i++) {
            JsonValue bodyElem = bodiesElems.get(i);
            MapPart mapPart = readMapPart(bodyElem);
            mapModel.mapParts.put(mapPart.name, mapPart);
            mapModel.allVertices.addAll(mapPart.vertices);
        }

        return mapModel;
    }

    /* reads the vertices of every shape of a body, skipping the last vertex of each shape */
    private MapPart readMapPart(JsonValue bodyElem) {
        MapPart mapPart = new MapPart();
        mapPart.name = bodyElem.get("name").asString();
        mapPart.vertices = new ArrayList<Vector2>();

        JsonValue shapesElems = bodyElem.get("shapes");
        for (int i = 0; i < shapesElems.size; i++) {
            JsonValue verticesElems = shapesElems.get(i).get("vertices");

            // A shape with one vertex or none contributes nothing.
            for (int j = 0; j < verticesElems.size - 1; j++) {
                Vector2 vertice = new Vector2();
                vertice.x = verticesElems.get(j).get("x").asFloat();
                vertice.y = verticesElems.get(j).get("y").asFloat();
                mapPart.vertices.add(vertice);
            }
        }
        return mapPart;
    }

    public MapModel getModel() {
        return this.model;
    }

    /**
     * This is an inner, non-static class, so each instance keeps a reference to the Maper that
     * created it.
     */
    public class GroundData {
        public Mesh surfaceMesh;
        public Mesh groundMesh;
        public ChainShape groundShape;
        public ChainShape groundSensor;
    }

    /**
     * Built from the map JSON by readJson
     */
    public static class MapModel {

        /**
         * Grows whenever continueToMapping extends the track. mapParts is not updated by an
         * extension.
         */
        public List<Vector2> allVertices;

        public final Map<String, MapPart> mapParts = new HashMap<String, MapPart>();
    }

    public static class MapPart {
        public String name;
        public List<Vector2> vertices;
    }

}
