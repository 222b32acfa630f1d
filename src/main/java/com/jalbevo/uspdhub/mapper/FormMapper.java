/*
 * Converts server form and category responses into local models in two steps. mapFormItem copies
 * each FormDataResponse into a FormItem. mapFormCategory then builds each FormCategory's form list
 * from those items by matching numeric category IDs, so it needs the list that mapFormItem
 * returns. Both methods keep the input order and drop no duplicates.
 */
package com.jalbevo.uspdhub.mapper;

import com.jalbevo.uspdhub.formodule.models.FormCategory;
import com.jalbevo.uspdhub.formodule.models.FormItem;
import com.jalbevo.uspdhub.formodule.response.list.Category;
import com.jalbevo.uspdhub.formodule.response.list.FormDataResponse;

import java.util.ArrayList;
import java.util.List;

public class FormMapper {

    public static List<FormItem> mapFormItem(List<FormDataResponse> serverFormList) {
        List<FormItem> localFormItem = new ArrayList<>();

        for (int i = 0; i < serverFormList.size(); i++) {
            FormDataResponse formResponse = serverFormList.get(i);
            FormItem formItem = new FormItem();
            formItem.setFormTitle(formResponse.getFormTitle());
            formItem.setFormCategory(formResponse.getFormCategory());
            formItem.setFormDescription(formResponse.getFormDescription());
            formItem.setFormID(formResponse.getFormID());
            formItem.setFormThumbnail(formResponse.getFormThumbnail());
            try {
                // The category ID is parsed as an integer, so "12" becomes 12. A value that does
                // not parse, including null, is only logged, and the item is still added with
                // whatever category ID FormItem starts with.
                formItem.setCategoryID(Integer.valueOf(formResponse.getCategoryID()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            localFormItem.add(formItem);

        }
        return localFormItem;
    }


    public static List<FormCategory> mapFormCategory(List<Category> serverFormCategoryList, List<FormItem> formItems) {
        List<FormCategory> localFormCategoryList = new ArrayList<>();

        for (int i = 0; i < serverFormCategoryList.size(); i++) {
            Category category = serverFormCategoryList.get(i);

            FormCategory formCategory = new FormCategory();
            formCategory.setCategoryName(category.getCategoryName());
            formCategory.setCategoryID(category.getCategoryID());
            formCategory.setCategoryIcon(category.getCategoryIcon());


            List<FormItem> formList = new ArrayList<>();
            // Every category scans the whole item list, so the cost is categories times items. An
            // item matching no category ends up in no list.
            for (int j = 0; j < formItems.size(); j++) {
                FormItem formItem = formItems.get(j);
                // This compares int values, so a category with a null ID throws here.
                if (formCategory.getCategoryID().intValue() == formItem.getCategoryID()) {
                    formList.add(formItem);
                }
            }
            formCategory.setFormList(formList);
            localFormCategoryList.add(formCategory);
        }
        return localFormCategoryList;
    }
}
