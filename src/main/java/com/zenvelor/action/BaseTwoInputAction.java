/*
 * Holds the texture inputs read from the "inputs" array of the action's JSON, each with a type and
 * an id, in array order. Construction fails with a CodeMessageException when the array is missing
 * or empty, or when an entry has an unknown type. onAdded adds the handles for the second texture
 * and its coordinates. setCloneInputIdJson rebuilds the list from the current input JSON,
 * releasing the old entries first.
 */
package com.zenvelor.action;

import android.opengl.GLES20;

import com.zenvelor.action.texture.ShaderProgram;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.other.CodeMessageException;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.util.JsonUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseTwoInputAction extends OpenGLAction {
    public static final String NAME = "BaseTwoInputAction";

    protected static final String KEY_UNIFORM_TEXTURE1 = "uTexture1";
    protected static final String KEY_ATTR_TEX_COORD1 = "aTextureCoord1";

    protected int glHTexture1;
    protected int glHTexCoord1;

    protected ShaderProgram mShaderProgram;
    protected LinkedList<TextureInput> mTextureInputs = new LinkedList<>();

    public BaseTwoInputAction(JSONObject inputJson)throws Exception {
        super(inputJson);
        JSONArray jsonArray = null;
        try {
            // A missing or non-array "inputs" throws from getJSONArray; it is rethrown as code
            // 132097 with the original message appended.
            jsonArray = inputJson.getJSONArray("inputs");
        }catch (Exception e){
            throw new CodeMessageException(132097,"输入源解析失败"+e.getMessage());
        }
        // An empty array is rejected with code 132098.
        if(jsonArray == null || jsonArray.length()<1){
            throw new CodeMessageException(132098,"输入源至少有一个");
        }
        for (int i = 0;i<jsonArray.length();i++){
            mTextureInputs.add(new TextureInput(jsonArray.getJSONObject(i)));
        }
        // Created without a program; each initShaderProgram shown sets its program on it.
        mShaderProgram = new ShaderProgram();
    }

    @Override
    public void onAdded(RenderContext context) {
        super.onAdded(context);
        glHTexCoord1 = GLES20.glGetAttribLocation(mProgram,KEY_ATTR_TEX_COORD1);
        glHTexture1 = GLES20.glGetUniformLocation(mProgram,KEY_UNIFORM_TEXTURE1);
    }

    @Override
    public boolean setCloneInputIdJson(LinkedHashMap<String, String> cloneIds)throws Exception {
        if (inputJson != null) {
            JSONArray jsonArray;
            try {
                jsonArray = inputJson.getJSONArray("inputs");
            } catch (Exception e){
                throw new CodeMessageException(132097,"输入源解析失败");
            }
            if (jsonArray == null || jsonArray.length() < 1) {
                throw new CodeMessageException(132098,"输入源至少有一个");
            }
            // Old entries drop their JSON before the list is cleared and refilled in array order.
            Iterator<TextureInput> iterator = mTextureInputs.iterator();
            while (iterator.hasNext()) {
                iterator.next().release();
            }
            mTextureInputs.clear();
            JSONObject sourceInput;
            for (int i = 0; i < jsonArray.length(); i++) {
                sourceInput = jsonArray.getJSONObject(i);
                if (sourceInput != null) {
                    // The id read through JsonUtil, with "" passed as the default, is written back
                    // into the element before it is parsed.
                    sourceInput.put("id", JsonUtil.getParameterFromJson(sourceInput, "id", ""));
                    mTextureInputs.add(new TextureInput(sourceInput));
                }
            }
            return true;
        }else {
            return false;
        }

    }

    public class TextureInput{
        public String mId;
        public String mType;
        public JSONObject mInputJson;
        public TextureInput(JSONObject inputJsonValue)throws Exception{
            mInputJson = inputJsonValue;
            parseInputBase(mInputJson);
        }

        /**
         * Drops only the JSON reference; mId and mType stay readable.
         */
        public void release(){
            mInputJson = null;
        }

        private void parseInputBase(JSONObject inputJson) throws Exception {
            mType = JsonUtil.getParameterFromJson(mInputJson,"type","default");
            if(!RenderContext.isTypeAvailable(mType)){
                throw new CodeMessageException(131334,"输入类型未知："+mType);
            }
            // Inputs of type "default" always get an empty id, whatever the JSON holds; other
            // types take "id", with "" passed as the default.
            if("default".equals(mType)){
                mId = "";
            }else{
                mId = JsonUtil.getParameterFromJson(mInputJson,"id","");
            }
        }
    }

    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator{
        @Override
        public <ENTITY> ENTITY generateEntity(Object[] params)throws Exception  {
            // params[0] must be the action's JSONObject; anything else fails with
            // ClassCastException.
            return (ENTITY) new BaseTwoInputAction((JSONObject) params[0]);
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(String methodName, Object[] params)throws Exception  {
            // No static methods are exposed; every name returns null.
            return null;
        }
    }
}
