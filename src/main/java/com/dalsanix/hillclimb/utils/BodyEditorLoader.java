package com.dalsanix.hillclimb.utils;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Reads a body file in the JSON form Maper reads (rigidBodies -> name, shapes -> vertices -> x, y)
 * and attaches each shape of a named body as a polygon fixture.
 */
public class BodyEditorLoader {

    private final JsonValue rigidBodies;

    public BodyEditorLoader(FileHandle file) {
        rigidBodies = new JsonReader().parse(file.readString()).get("rigidBodies");
    }

    /**
     * Adds one fixture per shape of the named body, its vertices multiplied by scale. The fixture
     * definition's other values are used as they are.
     */
    public void attachFixture(Body body, String name, FixtureDef fixtureDef, float scale) {
        for (JsonValue bodyElem : rigidBodies) {
            if (!bodyElem.getString("name").equals(name)) {
                continue;
            }
            for (JsonValue shapeElem : bodyElem.get("shapes")) {
                JsonValue verticesElems = shapeElem.get("vertices");
                float[] vertices = new float[verticesElems.size * 2];
                for (int i = 0; i < verticesElems.size; i++) {
                    vertices[i * 2] = verticesElems.get(i).getFloat("x") * scale;
                    vertices[i * 2 + 1] = verticesElems.get(i).getFloat("y") * scale;
                }
                PolygonShape polygon = new PolygonShape();
                polygon.set(vertices);
                fixtureDef.shape = polygon;
                body.createFixture(fixtureDef);
                polygon.dispose();
            }
        }
    }
}
