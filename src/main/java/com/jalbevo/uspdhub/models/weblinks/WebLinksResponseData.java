package com.jalbevo.uspdhub.models.weblinks;

/**
 * Reply of Tools/GetWeblinks_CategoriesByPID.
 */
public class WebLinksResponseData {
}
