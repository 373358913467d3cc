package app.editions

/**
 * The editions the app offers: key is what is stored, id names the edition's catalog on the server.
 */
enum class Edition(val key: String, val id: String, val title: String) {
    CITY("city", "city-edition", "City Edition"),
    COUNTRY("country", "country-edition", "Country Edition")
}
